/*
 * Shows a fixed list of settings rows and acts on a tap according to the row's position: store
 * pages, a share email, a support email or a yard/meter toggle. onCreateView sets the last row's
 * label from the stored "UseMeter" flag before the list is built. onActivityCreated binds an
 * ArrayAdapter over the same menuItems array, so the toggle rewrites that array element and
 * notifies the adapter. The positions tested in the click handler must match the order of
 * menuItems.
 */
package com.ralrovia.android.rangefinder;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrovia.android.rangefinder.util.RangeUtils;

public class SettingsFragment extends Fragment {

    ListView settingList;
    View rootView;

    /**
     * The order fixes positions 0 to 5 used in onItemClick; the last element is overwritten with
     * the current unit label, so the unit row must stay last.
     */
    String[] menuItems = new String[] { "Example Golf Handicap Tracker (app developed by us)",
            "Example Toll Calculator - USA (app developed by us)",
            "Tell Friends (More users, Better App)",
            "Customer Support",
            "Write a Review, Support Us",
            "Yard/Meter: Yard (tap to change)"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup goes through the activity and relies on the view inflated in onCreateView
        // being attached by this point.
        settingList = getActivity().findViewById(R.id.setting_list);
        // ArrayAdapter wraps the array through Arrays.asList, so later writes to menuItems show
        // after notifyDataSetChanged; it is final so the anonymous listener can use it.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1, menuItems);

        settingList.setAdapter(adapter);

        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent goToMarket;

                // Positions 0, 1 and 4 each open a store page through RangeUtils.openStore.
                if (position == 0){
                    goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=com.example.android.golfhandicap"));
                    RangeUtils.openStore(getActivity(), goToMarket);
                }else if (position == 1){
                    goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=com.example.android.tollcalc"));
                    RangeUtils.openStore(getActivity(), goToMarket);
                }
                else if (position == 2){
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The HTML body is turned into styled text with Html.fromHtml, and a chooser
                    // lets the user pick the app that sends it.
                    email.setType("text/html");
                    email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Example Golf GPS app is awesome");
                    String htmlEmailBody = "<html><body>iPhone Version" +
                            "<br><br>https://itunes.apple.com/app/apple-store/idYOUR_APP_ID?pt=YOUR_PROVIDER_TOKEN&ct=tellfriends&mt=8 " +
                            "</br></br><a href='https://itunes.apple.com/app/apple-store/idYOUR_APP_ID?pt=YOUR_PROVIDER_TOKEN&ct=tellfriends&mt=8' target='itunes_store'" +
                            "style='display:inline-block;overflow:hidden;'></a>" +
                            "<br><br><br>Android Version" +
                            "<br><br> https://play.google.com/store/apps/details?id=com.example.android.rangefinder " +
                            "<br><br> <a href='https://play.google.com/store/apps/details?id=com.example.android.rangefinder' style='display:inline-block;overflow:hidden;'></a>" +
                            "</body></html>";

                    email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(htmlEmailBody));
                    // If starting the chooser throws ActivityNotFoundException, the user gets a
                    // toast instead of a crash.
                    try {
                        startActivity(Intent.createChooser(email, "Email:"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(),
                                "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (position == 3){
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages.
                    emailIntent.setType("message/rfc822");
                    String[] emails = { "support@company.example" };
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(),
                                "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                else if (position == 4){
                    goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=com.example.android.rangefinder"));
                    RangeUtils.openStore(getActivity(), goToMarket);
                }
                else if(position == 5)
                {
                    // Toggles the unit: a missing flag reads as false (yards), so the first tap
                    // stores true and switches to meters.
                    boolean switchedMeter = !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("UseMeter",  false);

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putBoolean("UseMeter", switchedMeter );
                    // commit writes synchronously, so the new value is saved before the label is
                    // refreshed.
                    editor.commit();
                    if (switchedMeter)
                    {
                        menuItems[menuItems.length-1] = "Yard/Meter: Meter (tap to change)";
                    }
                    else
                    {
                        menuItems[menuItems.length-1] = "Yard/Meter: Yard (tap to change)";
                    }

                    // The adapter rereads the array, so the row shows the new unit at once.
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle("Settings");

        // menuItems starts with the Yard label on each new fragment instance, so a stored true
        // must switch it to Meter before the adapter is built.
        boolean meterSelected = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("UseMeter",  false);
        if (meterSelected)
        {
            menuItems[menuItems.length-1] = "Yard/Meter: Meter (tap to change)";
        }
        else
        {
            menuItems[menuItems.length-1] = "Yard/Meter: Yard (tap to change)";
        }

        rootView = inflater.inflate(R.layout.settings_layout, container, false);
        return rootView;

    }
}
