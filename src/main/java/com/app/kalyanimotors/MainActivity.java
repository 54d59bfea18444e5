/*
 * Start screen fragment with three buttons. Login and Register pass the next screen's name to the
 * host activity through AdapterInterface.setadaptertitle. Forgot opens a dialog, and
 * ForgotPasswordTask posts the email from it to the reset endpoint. onCreateView inflates the
 * layout, binds the buttons and prepares the database through DatabaseAdapter before it returns
 * the view. The task writes forgotResponse in the background, and onPostExecute reads it on the UI
 * thread to choose the toast.
 */
package com.app.kalyanimotors;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.bean.ForgotPassWord;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for all three buttons, and onClick picks the action from
 * the view id.
 */
public class MainActivity extends ChildFragments implements OnClickListener {

    private Button btn_register;
    private Button btn_signIn;
    private Button txt_forgot;
    private RestUrl resturl;
    private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    private TestDriveBook reply;
    private SharedPreferences myAppPreference;
    String deviceId;
    View rootView;
    private ForgotPassWord forgotResponse;
    private DatabaseAdapter myDb;
    String notificationAlertMsg = "";
    private SharedPreferences.Editor edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        // The preference file name matches LoginActivity's, so both fragments read the same stored
        // values.
        myAppPreference = getActivity().getSharedPreferences(
                "APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        resturl = new RestUrl();
        init(rootView);
        myDb = new DatabaseAdapter(getActivity());
        myDb.createDatabase();
        myDb.open();
        myDb.close();
        return rootView;
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    private void init(View root) {
        btn_register = (Button) root.findViewById(R.id.button_register);
        btn_signIn = (Button) root.findViewById(R.id.button_login);
        // The forgot-password control is a Button here rather than a TextView, so the cast must
        // match the layout.
        txt_forgot = (Button) root.findViewById(R.id.button_forgotPasword);
        txt_forgot.setOnClickListener(this);
        btn_signIn.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login and Register only hand the next screen's name to the host, which must implement
        // AdapterInterface; no network work starts here.
        switch (v.getId()) {
            case R.id.button_login:
                ((AdapterInterface) getActivity())
                        .setadaptertitle("Login");
                break;
            case R.id.button_register:
                ((AdapterInterface) getActivity())
                        .setadaptertitle("Register");
                break;
            case R.id.button_forgotPasword:
                // Opens the dialog that collects the email for a password reset.
                alertbox("Forgot passcode?", "");
                break;

        }

    }

    /**
     * Shows a long toast centred on screen for validation and result messages.
     */
    private void displayToast(String s) {
        Toast t1 = Toast.makeText(getActivity(), s, Toast.LENGTH_LONG);
        t1.setGravity(Gravity.CENTER, 0, 0);
        t1.show();
    }

    protected void alertbox(String title, String mymessage) {
        // The dialog has no title bar, and its layout must contain edt_email, textView_ok and
        // textView_cancel for the lookups below to find views.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.snippet_alert_dialog);

        final EditText edt_email = (EditText) dialog.findViewById(R.id.edt_email);

        Button btn_ok = (Button) dialog.findViewById(R.id.textView_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK always dismisses the dialog, even when the email fails validation; the toast
                // from ForgotPassword still appears.
                ForgotPassword(edt_email.getText().toString());
                dialog.dismiss();
            }
        });

        Button btn_cancel = (Button) dialog.findViewById(R.id.textView_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void ForgotPassword(String email) {
        // An empty or malformed email shows the invalid-email toast; a valid one also needs a
        // connection before the task starts with the email as its single argument.
        if (!email.equals("") && checkEmail(email)) {

            if (Utils.checkInternetConnection(getActivity()))
                new ForgotPasswordTask().execute(email);
            else
                displayToast("Please check network connection");
        } else
            displayToast("Please Enter Valid E-mail Id");
    }

    /**
     * Posts the email as "username". A failed or unparsable reply leaves forgotResponse null,
     * and the network message is shown.
     */
    protected class ForgotPasswordTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {

            UiUtils.showProgressBar(getActivity(), "wait...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Expects exactly one argument, the email; calling execute with no arguments would
            // throw here.
            String value = params[0];
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            postParameters.add(new BasicNameValuePair("username", value));

            Log.v("FORGOT", "Posting" + postParameters);
            // Cleared before the request, so a reply from an earlier attempt is not shown again.
            forgotResponse = null;
            String resultserver = resturl.queryRESTurlONline(getActivity(),
                    "forgetpassword/format/json", "post", postParameters);
            if (resultserver != null) {
                try {
                    JSONObject jobj = new JSONObject(resultserver);
                    forgotResponse = (ForgotPassWord) Parser
                            .parseForgot(jobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UiUtils.dismissProgressBar();

            if (forgotResponse != null) {

                // Comparing from the literal side handles a null status, which then shows the
                // errors text.
                if ("success".equals(forgotResponse.getStatus())) {
                    System.out.println("coming");
                    displayToast("Password reset link has been sent to your Email Address");
                } else {
                    displayToast(forgotResponse.getErrors());
                }
            } else
                displayToast("Please check network connection");

        }
    }
}
