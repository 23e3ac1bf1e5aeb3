/*
 * Shows the feedback settings list loaded from XML and turns taps on its two entries into actions.
 * The "faq" entry opens the help web page, and the "mail2" entry starts a mail to a fixed feedback
 * address with the application name. onCreate must run first, because it stores the Activity
 * context that the click handler later passes to Util, and it attaches the listener.
 */
package com.blogspot.norroren.xbandradar.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.blogspot.norroren.util.Util;
import com.blogspot.norroren.xbandradar.Consts;
import com.blogspot.norroren.xbandradar.R;

/**
<pre><b>Class: </b>
  Preference Screen
</pre>
*/
public class PreferenceFeedBackFragment extends PreferenceFragment {
  //context
  Context mContext;


  /*
   * (Java Doc)
   * @see android.app.Fragment#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preference_feedback);
    mContext = getActivity();
    Preference faqPre = findPreference("faq");
    // findPreference returns null when a key is absent from the XML, so both "faq" and "mail2"
    // must be declared there or these lines throw.
    faqPre.setOnPreferenceClickListener(new PreferenceClickListener());
    Preference mailPre = findPreference("mail2");
    mailPre.setOnPreferenceClickListener(new PreferenceClickListener());
  }

  /**
   * Preference Click Listener
   */
  private class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    /*
     * (Java Doc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
      boolean res = true;
      String key = preference.getKey();

      if (key.equals("faq")) {
        String helpUrl = getString(R.string.String_HelpUrl);
        Util.showWebPage(mContext, helpUrl);
      } else if (key.equals("mail2")) {
        Util.sendMail(mContext, Consts.APPLICATION_NAME, "feedback@mail.example");
      } else {
        // Returning false for any other key lets the framework carry on with the preference's
        // default click handling.
        res = false;
      }
      return res;
    }
  }
}
