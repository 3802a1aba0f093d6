/*
 * Shows one county contact's name, phones, email and mailing address, and turns each row into an
 * action: dialing, composing an email or opening a map. onCreateView runs a fixed sequence. It
 * takes the host Activity_Main, copies the contact strings from it, finds and wires the views, and
 * then fills them. Rows whose data is missing or too short are hidden. Every launched intent is
 * followed by finishing the host activity, and the back row asks the host to remove the "contact"
 * helper fragment.
 */
package gov.in.traveladvisory;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ContactFragment extends Fragment implements View.OnClickListener
{
    private final String TAG = "Activity_Contact";

    private ViewGroup rootView;
    TextView backText;
    /**
     * Host activity set by initContext; loadContactData and populateViews read from it, and each
     * action method finishes it after starting an intent.
     */
    public Activity_Main activity;
    /**
     * Application context, used for the screen-size check and for toasts.
     */
    private Context context;
    private TextView titleView;

    /**
     * Snapshot of the host's contact strings taken by loadContactData; any of them may be null.
     */
    private String street, city, email, phone2, firstName, lastName, phone, state, zip;

    private TextView nameView, phoneView, emailView, addressView, phoneView2;
    private ImageView  phoneIcon, phoneIcon2, emailIcon;
    private View phoneRow, emailRow, addressRow, phoneRow2;
    private View backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");

        // The view is not attached to the container here (false); the fragment framework attaches
        // the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_contact, container, false);
        // Must run before loadContactData, which reads every field from activity.
        initContext();

        setRetainInstance(false);

        loadContactData();

        // bindViews has to come before refreshViews because populateViews writes into the views it
        // finds.
        bindViews();
        refreshViews();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    private void initContext()
    {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (Activity_Main) getActivity();
        context = activity.getApplicationContext();
    }

    /**
     * Values are copied once per view creation, so later changes on the host are not shown until
     * onCreateView runs again.
     */
    private void loadContactData()
    {
        try
        {
            street = activity.street;
            city = activity.city;
            email = activity.email;
            phone2 = activity.phone2;
            firstName = activity.firstName;
            lastName = activity.lastName;
            phone = activity.phone;
            state = activity.state;
            zip = activity.zip;
            Log.d(TAG, street + city + email + phone2 + firstName + lastName + phone + state + zip);
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    private void bindViews()
    {
        nameView = (TextView) rootView.findViewById(R.id.PERSON_name);
        phoneView = (TextView) rootView.findViewById(R.id.PERSON_number);
        phoneView2 = (TextView) rootView.findViewById(R.id.PERSON_number_2);
        emailView = (TextView) rootView.findViewById(R.id.PERSON_email);
        addressView = (TextView) rootView.findViewById(R.id.PERSON_address);

        phoneRow = rootView.findViewById(R.id.PERSON_RL1);
        emailRow = rootView.findViewById(R.id.PERSON_RL2);
        addressRow = rootView.findViewById(R.id.PERSON_RL3);
        phoneRow2 = rootView.findViewById(R.id.PERSON_RL1_2);

        backButton = rootView.findViewById(R.id.RL_BACKBUTTON);

        // All four rows and the back button share this fragment as listener; onClick tells them
        // apart by view id.
        phoneRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        phoneRow2.setOnClickListener(this);

        backButton.setOnClickListener(this);


        phoneIcon = (ImageView) rootView.findViewById(R.id.PERSON_phoneicon);
        phoneIcon2 = (ImageView) rootView.findViewById(R.id.PERSON_phoneicon_2);
        emailIcon = (ImageView) rootView.findViewById(R.id.PERSON_emailicon);
        titleView = (TextView) rootView.findViewById(R.id.ActionBar_Title);

        // Gives the three icons the same fixed opaque color filter.
        emailIcon.setColorFilter(Color.argb(255, 27, 164, 245));
        phoneIcon.setColorFilter(Color.argb(255, 27, 164, 245));
        phoneIcon2.setColorFilter(Color.argb(255, 27, 164, 245));

        backText = (TextView) rootView.findViewById(R.id.TV_backtext);
// An opaque white SRC_ATOP filter is handed to TintLayoutListener together with this fragment,
// which then reacts to each global layout pass of backText.
final PorterDuffColorFilter tintFilter =new PorterDuffColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);

        backText.getViewTreeObserver().addOnGlobalLayoutListener(new TintLayoutListener(this,tintFilter));


    }

    private void refreshViews()
    {
        populateViews();
    }

    /**
     * Sets the title from activity.countyName, then fills or hides each row. A row is set to GONE
     * rather than left empty, so it takes no space.
     */
    private void populateViews()
    {
        try
        {
            titleView.setText(activity.countyName + " County");

            // The name is set only when both parts are present; otherwise the layout's own text
            // stays.
            if (firstName != null && lastName != null)
            {
                nameView.setText(firstName + " " + lastName);
            }


            // Values of three characters or fewer count as missing; onClick uses the same test, so
            // a hidden row can never dial.
            if (phone != null && phone.length() > 3)
                phoneView.setText(formatPhone(phone));
            else
                phoneRow.setVisibility(View.GONE);

            if (phone2 != null && phone2.length() > 3)
                phoneView2.setText(formatPhone(phone2));
            else
                phoneRow2.setVisibility(View.GONE);

            if (email != null && email.length() > 3)
                emailView.setText(email);
            else
                emailRow.setVisibility(View.GONE);


            // All four address parts must be non-null, or the whole address row is hidden.
            if (street != null && city != null && state != null && zip != null)
                addressView.setText(street + "\n" + city + ", " + state + " " + zip + "\n" + "USA");
            else
                addressRow.setVisibility(View.GONE);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Reformats a phone string unless it already contains "(". Example: "317-555-1234x12" has
     * length 15 > 10, so the area code becomes "(317)" and the rest is "555-1234x12". The first 8
     * characters, "555-1234", are kept, which leaves "x12", and that turns into " ext 12". The
     * result is "(317) 555-1234 ext 12". A short input such as "555-1234" gets an empty area code
     * and comes back as " 555-1234".
     */
    private String formatPhone(String dirty)
    {
        String areaCode = "", clean = "", extension = "";
        int count = dirty.length();
        if (!dirty.contains("("))
        {
            if (count > 10)
            {
                areaCode = "(" + dirty.substring(0, 3) + ")";
                dirty = dirty.substring(4);
            }

            clean = dirty.substring(0, Math.min(8, dirty.length()));
            // replace removes every occurrence of the kept part, so only the trailing text, such
            // as an "x" extension, remains.
            dirty = dirty.replace(clean, "");

            if (dirty.contains("x"))
            {
                extension = dirty.substring(dirty.indexOf("x"), dirty.length()).replace("x", " ext ");
            }
            dirty = areaCode + " " + clean + extension;
        }
        return dirty;
    }

    private void dialFirstPhone()
    {
        // Dialing is offered only on screens smaller than large; larger screens get a toast
        // instead.
        if(!isLargeScreen(context)){
            Intent actionDialIntent = new Intent(Intent.ACTION_DIAL);
            actionDialIntent.setData(Uri.parse("tel:" + phone));
            startActivity(actionDialIntent);
            // The host activity is finished once the dialer intent is started, as in the other
            // action methods.
            this.activity.finish();
        }else{
            Toast toast = Toast.makeText(this.context,"Cannot make phone call on this device.",Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void dialSecondPhone()
    {
        if(!isLargeScreen(context)){
            Intent actionDialIntent = new Intent(Intent.ACTION_DIAL);
            actionDialIntent.setData(Uri.parse("tel:" + phone2));
            startActivity(actionDialIntent);
            this.activity.finish();
        }else
        {
            Toast toast = Toast.makeText(this.context,"Cannot make phone call on this device.",Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Builds a send intent with the one address in EXTRA_EMAIL and "Hello " plus the first name as
     * the subject, then finishes the host.
     */
    private void sendEmail()
    {
        String msg = "Hello " + firstName;
        String[] to = { email };
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, msg);

        emailIntent.setType("plain/text");
        startActivity(emailIntent);
        this.activity.finish();
    }

    private void openMap()
    {
        // Only street is checked; city, state and zip are concatenated as they stand and
        // URI-encoded into a geo query.
        if(street != null)
        {
            String geoUri =  "geo:0,0?q="+ Uri.encode(street + "\n" + city + ", " + state + " " + this.zip);
            Intent mapCall = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(mapCall);
            this.activity.finish();
        }
    }

    /**
     * Masks the size bits of screenLayout and compares them against LARGE, so both large and
     * xlarge screens return true.
     */
    public boolean isLargeScreen(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.RL_BACKBUTTON:
                this.activity.removeHelperFragment("contact");
                break;
            case R.id.PERSON_RL1:
                if(phone != null && phone.length() > 3)
                    dialFirstPhone();
                break;
            case R.id.PERSON_RL1_2:
                if(phone2 != null && phone2.length() > 3)
                    dialSecondPhone();
                break;
            case R.id.PERSON_RL2:
                if(email != null && email.length() > 3)
                    sendEmail();
                break;
            case R.id.PERSON_RL3:
               // Unlike the other rows there is no guard here; openMap checks street itself.
               openMap();
                break;
        }
    }

}
