package com.blogspot.norroren.xbandradar.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.blogspot.norroren.util.DeployUtil;
import com.blogspot.norroren.util.Util;
import com.blogspot.norroren.xbandradar.Consts;
import com.blogspot.norroren.xbandradar.MaintenanceFragment;
import com.blogspot.norroren.xbandradar.R;

/**
<pre><b>Class: </b>
  Preference Screen
</pre>
*/
public class XbandPreferenceFragment extends PreferenceFragment {
  //context
  Context mContext;


  /*
   * (Java Doc)
   * @see android.app.Fragment#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preference);
    mContext = getActivity();
    // Both setters call findPreference, which works only after addPreferencesFromResource has
    // built the hierarchy; each key must also exist in the XML, or the setter throws on a null
    // preference.
    setHelpCategory();
    setInformationCategory();
  }

  /**
   * set Setting category
   */
  private void setExpandCategory() {
    //start refresh
    Preference refreshPre = findPreference("autoRefreshMode");
    refreshPre.setOnPreferenceClickListener(new PreferenceClickListener());
    //maintenance
    Preference maintePre = findPreference("maintenance");
    maintePre.setOnPreferenceClickListener(new PreferenceClickListener());
  }
  private void setHelpCategory() {
    //information
    Preference infoPre = findPreference("information");
    infoPre.setOnPreferenceClickListener(new PreferenceClickListener());
    //mail
    Preference mailPre = findPreference("mail");
    mailPre.setOnPreferenceClickListener(new PreferenceClickListener());
    //introduce
    Preference introducePre = findPreference("introduce");
    introducePre.setOnPreferenceClickListener(new PreferenceClickListener());
  }
  private void setInformationCategory() {
    //about
    Preference aboutPre = findPreference("about");
    aboutPre.setOnPreferenceClickListener(new PreferenceClickListener());
    aboutPre.setSummary(this.getVerNumber());
    //market
    Preference marketPre = findPreference("market");
    marketPre.setOnPreferenceClickListener(new PreferenceClickListener());
    //mlit
    Preference mlitPre = findPreference("mlit");
    mlitPre.setOnPreferenceClickListener(new PreferenceClickListener());
  }

  /**
   * Get App Version Number
   * @return e.g Ver1.0.0 followed by the copyright text
   */
  private String getVerNumber() {
    String ver = DeployUtil.getVersionName(this.getActivity());
    String copy = getString(R.string.String_PreferenceCopyright_About);
    return "Ver" + ver + " " + copy;
  }

  /**
   * show Feedback fragment
   */
  private void showFeedback() {
    FragmentTransaction fc = getFragmentManager().beginTransaction();
    PreferenceFeedBackFragment fragment = new PreferenceFeedBackFragment();
    // replace() takes this list out of the container while the feedback list is shown;
    // addToBackStack(null) lets Back reverse the transaction and bring the list back.
    fc.replace(R.id.preference_fragment, fragment);
    fc.addToBackStack(null);
    fc.commit();
  }

  /**
   * show Maintenance
   */
  private void showMaintenance() {
    FragmentTransaction fc = getFragmentManager().beginTransaction();
    MaintenanceFragment fragment = new MaintenanceFragment();
    // add() stacks the maintenance fragment over this list instead of removing it, so the list
    // stays in the container underneath until Back pops the entry.
    fc.add(R.id.preference_fragment, fragment);
    fc.addToBackStack(null);
    fc.commit();
  }

  /**
   * show about
   */
  private void showAbout() {
    AboutDialogFragment newFragment = new AboutDialogFragment();
    newFragment.show(getFragmentManager(),"dialog");
  }
  /**
   * Dialog Fragment for About
   */
  public static class AboutDialogFragment extends DialogFragment {
    /**
     * Declared public static so the framework can recreate the dialog through its no-argument
     * constructor. The title is the app name, " ver", the version and a line break; for version
     * 1.0.0 it ends in " ver1.0.0" followed by a newline.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      //version number
      String ver = DeployUtil.getVersionName(this.getActivity());
      String appName = DeployUtil.getAppName(this.getActivity());
      String title = appName + " ver" + ver + "\n";
      // Inflated with a null parent because the AlertDialog becomes the view's container through
      // setView.
      View about = LayoutInflater.from(getActivity()).inflate(R.layout.about, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(title);
      builder.setCancelable(true);
      builder.setIcon(R.mipmap.ic_launcher);
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.setView(about);
      AlertDialog dialog = builder.create();
      return dialog;
    }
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

      // Each key maps to exactly one action, and true marks the click as handled; any key not
      // listed falls to false, so the framework applies its default handling.
      if (key.equals("maintenance")) {
        //下位階層のcategoryのタップ
        showMaintenance();
      } else if (key.equals("information")) {
        //情報
        String helpUrl = getString(R.string.String_HelpUrl);
        Util.showWebPage(mContext, helpUrl);
      } else if (key.equals("mail")) {
        //ご意見，パッチ
        showFeedback();
      } else if (key.equals("introduce")) {
        //Introduce
        //text
        String title = "\u3042\u3081XMP";
        //URI
        String uri = Consts.MARKET_URL;
        // Util.introduceApp receives the fixed title and the store URL from Consts.
        Util.introduceApp(mContext, title, uri);
      } else if (key.equals("about")) {
        //About
        showAbout();
      } else if (key.equals("market")) {
        //google play
        Uri uri = Uri.parse(Consts.MARKET_URL_XBANDMP);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // store URI.
        startActivity(intent);
      } else if (key.equals("mlit")) {
        Util.showWebPage(mContext, Consts.MLIT_XBAND_URL);
      } else {
        res = false;
      }
      return res;
    }
  }
}
