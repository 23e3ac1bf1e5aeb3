package com.blogspot.norroren.xbandradar.preference;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.blogspot.norroren.xbandradar.R;

/**
<pre><b>Class: </b>
  Preference Screen
</pre>
*/
public class XbandPreferenceActivity extends ActionBarActivity{
  //カスタムタイトルバー
  private Toolbar mActionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come first, because findViewById only sees the toolbar once the layout is set.
    setContentView(R.layout.activity_preference);

    //カスタマイズされたActionBarと入れ替え
    mActionBar = (Toolbar)findViewById(R.id.toolbar);
    mActionBar.setTitle(R.string.String_PreferenceTitle);
    setSupportActionBar(mActionBar);
    // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar above.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    // Added in code, not by a <fragment> tag, so that replace() can take its list off the screen.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .add(R.id.preference_fragment, new XbandPreferenceFragment()).commit();
    }
  }


}
