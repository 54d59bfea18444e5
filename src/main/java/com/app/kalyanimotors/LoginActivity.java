/*
 * Login screen fragment: it checks the email and password, posts them to the login endpoint on a
 * background task, and on success saves the user's details to shared preferences, then pulls the
 * user's cars into the local database. Moving to another screen is left to the host activity,
 * through AdapterInterface.setadaptertitle with "Register" or "Refresh". A forgot-password dialog
 * posts an email to a reset endpoint through a second task. Each task shows a progress bar in
 * onPreExecute and dismisses it in onPostExecute. Each also writes its outcome to a field
 * (loginResponse or forgotResponse), which the UI-thread callback then reads.
 */
package com.app.kalyanimotors;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.bean.ForgotPassWord;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener; onClick picks the register, sign-in or forgot-password action
 * from the view id.
 */
public class LoginActivity extends ChildFragments implements
        OnClickListener {

    private EditText edt_loginEmail, edt_password;
    private TextView btn_register, txt_forgot;

    private Button btn_signIn;
    private RestUrl resturl;
    private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /**
     * LoginTask.doInBackground writes this field and its onPostExecute reads it; null means no
     * usable reply came back.
     */
    private TestDriveBook loginResponse;
    /**
     * GetCarsList uses the same preferences to read back the userId saved after login.
     */
    private SharedPreferences myAppPreference;
    String deviceId;

    View rootView;
    /**
     * ForgotPasswordTask keeps its result here and resets it to null at the start of each request.
     */
    private ForgotPassWord forgotResponse;
    /**
     * GetCarsList replaces this handler when it has cars to store, and its onPostExecute uses
     * whichever handler the field then holds.
     */
    private DbHandler myDb;
    String notificationAlertMsg = "";
    private SharedPreferences.Editor edit;

    public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_signin, container, false);
        // MainActivity opens the same preference file name, so both fragments share the stored
        // values.
        myAppPreference = getActivity().getSharedPreferences(
                "APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        resturl = new RestUrl();
        init(rootView);
        // The handler is opened and closed at once here; GetCarsList opens it again when it needs
        // it.
        myDb = new DbHandler(getActivity());
        myDb.open();
        myDb.close();
        return rootView;
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    @SuppressWarnings("deprecation")
    private void init(View root) {
        edt_loginEmail = (EditText) root.findViewById(R.id.editText_name);
        edt_password = (EditText) root.findViewById(R.id.editText_passWord);
        btn_register = (TextView) root.findViewById(R.id.btn_register);
        btn_signIn = (Button) root.findViewById(R.id.btn_sign_in);
        txt_forgot = (TextView) root.findViewById(R.id.txt_forgotpassword);
        // The register link is built from HTML as blue underlined text; fromHtml(String) is the
        // deprecated overload that the annotation covers.
        String next = "<font color='#007aff'><u> New User? Click Here To Register</u></font>";
        btn_register.setText(Html.fromHtml(next));
        txt_forgot.setOnClickListener(this);
        btn_signIn.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Work is chosen by view id; an id not listed here does nothing.
        switch (v.getId()) {
            // The host activity must implement AdapterInterface, or this cast throws; "Register"
            // goes to its setadaptertitle.
            case R.id.btn_register:
                ((AdapterInterface) getActivity())
                        .setadaptertitle("Register");
                break;
            case R.id.btn_sign_in:
                // Checks run in order, email format first and then a password of at least 6
                // characters; for example, a valid email with a 5-character password shows the
                // length message and sends nothing.
                if (!checkEmail(edt_loginEmail.getText().toString()))
                    displayToast("Please Enter A Valid E-Mail Address");
                else if (edt_password.getText().toString().length() < 6)
                    displayToast("Password Should be 6 Characters Length");
                else {
                    // Login starts only when Utils reports a connection; otherwise a toast is the
                    // only result.
                    if (Utils.checkInternetConnection(getActivity())) {
                        new LoginTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.txt_forgotpassword:

                // Opens the dialog that collects the email for a password reset.
                alertbox("Forgot passcode?", "");
                break;

        }

    }

    /**
     * Shows a long toast centred on screen, used for validation and result messages.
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
     * Posts username, password and os_type="android" to the login endpoint and fills loginResponse,
     * which onPostExecute then reads.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays up until onPostExecute dismisses it.
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
            // Logs the stored registration_id, which is not part of the request.
            System.out.println("regid"
                    + myAppPreference.getString("registration_id", ""));
            paramsL.add(new BasicNameValuePair("username", edt_loginEmail.getText()
                    .toString()));
            paramsL.add(new BasicNameValuePair("password", edt_password
                    .getText().toString()));
            paramsL.add(new BasicNameValuePair("os_type", "android"));

            // An earlier attempt's reply is dropped: if the reply is null or is not JSON,
            // loginResponse stays null and onPostExecute shows the network message.
            loginResponse = null;
            try {
                // Runs on the background thread and gets back the reply text or null directly; a
                // non-null reply is parsed as a JSON object.
                String result = resturl.queryRESTurlONline(getActivity(),
                        "login/format/json", "post", paramsL);
                System.err.println(result);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        loginResponse = new TestDriveBook();
                        // On success, every key read here must be present. A missing one throws
                        // after status is already set, leaving loginResponse partly filled.
                        if (jsonObject.getString("status").equals("success")) {
                            loginResponse.setStatus(jsonObject.getString("status"));
                            loginResponse.setUserid(jsonObject.getString("userid"));
                            loginResponse.setEmail(jsonObject.getString("email"));
                            loginResponse.setUsername(jsonObject.getString("name"));
                            loginResponse.setMobile(jsonObject.getString("mobile"));
                        } else {
                            // Any status other than success stores a fixed message rather than the
                            // server's, and onPostExecute shows that text.
                            loginResponse.setStatus(jsonObject.getString("status"));
                            loginResponse
                                    .setErrors("Please enter valid E-mail and password");
                        }
                    }

                }

            } catch (Exception e) {
                // A parse failure is only printed, and loginResponse keeps whatever was set before
                // the throw.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The bar is dismissed before the branches, so it closes on every outcome.
            UiUtils.dismissProgressBar();
            try {
                // There are three outcomes: no reply object, success, or any other status, which
                // shows the stored error text.
                if (loginResponse == null) {
                    displayToast("Please check network connection");
                } else if (loginResponse.getStatus().equals("success")) {


                    // Saves the profile values that are read back later, for example userId in
                    // GetCarsList; userName passes through Constants.CapitalWords first.
                    edit = myAppPreference.edit();
                    edit.putBoolean("loginFirstTime", true);
                    edit.putString("userName",
                            Constants.CapitalWords(loginResponse.getUsername()));
                    edit.putString("mobileNumber", loginResponse.getMobile());
                    edit.putString("userId", loginResponse.getUserid());
                    edit.putString("emailAddress", loginResponse.getEmail());

                    // commit() writes synchronously, so userId is stored before GetCarsList reads
                    // it in the background.
                    edit.commit();
                    // A second batch writes loginFirstTime as true again; the first batch has
                    // already set it to true.
                    edit = myAppPreference.edit();
                    edit.putBoolean("loginFirstTime", true);
                    edit.commit();

                    // With a connection, GetCarsList runs and sends "Refresh" to the host when it
                    // finishes; without one, the car sync is skipped and "Refresh" is sent at
                    // once.
                    if (Utils.checkInternetConnection(getActivity())) {
                        new GetCarsList().execute();
                    } else {
                        ((AdapterInterface) getActivity())
                                .setadaptertitle("Refresh");
                    }

                } else {
                    Toast.makeText(getActivity(), loginResponse.getErrors(),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Exceptions in this block, such as from a missing field, are printed and no toast
                // is shown.
                e.printStackTrace();
            }
        }

        /**
         * Nested in LoginTask and started only after a successful login, it fetches the user's
         * cars and writes each one into the local database.
         */
        private class GetCarsList extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                UiUtils.showProgressBar(getActivity(), "Loading...");
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
                // Reads the userId that LoginTask.onPostExecute has just committed; an empty
                // string is sent if none is stored.
                paramsL.add(new BasicNameValuePair("userid", myAppPreference
                        .getString("userId", "")));
                Log.e("ADD car", paramsL.toString());
                try {
                    RestUrl resturl = new RestUrl();
                    String result = resturl.queryRESTurlONline(getActivity(),
                            "customer_cars/format/json", "post", paramsL);
                    System.err.println(result);
                    Log.e("ABC", result);
                    if (result != null) {
                        JSONObject obj = new JSONObject(result);
                        // The car list arrives as JSON text under the status key and is parsed
                        // into an array here; a value that is not an array throws, and nothing is
                        // stored.
                        JSONArray jsonArray = new JSONArray(obj.getString("status"));


                        // An empty array skips the database entirely, so no new handler is
                        // created.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            myDb = new DbHandler(getActivity());
                            myDb.open();
                            System.out.println("length my cars"
                                    + jsonArray.length());
                            // Each car object needs all nine keys; a missing key throws and ends
                            // the loop, and cars already written stay in the database.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyCarDetails carDetails = new MyCarDetails();
                                JSONObject carObj = jsonArray.getJSONObject(i);
                                carDetails.setRno(carObj.getString("regno"));
                                carDetails.setChassisNo(carObj
                                        .getString("chassisno"));
                                carDetails.setEngineNo(carObj.getString("engno"));
                                carDetails.setFuleType(carObj.getString("fuel"));
                                carDetails
                                        .setiExpDate(carObj.getString("insexp"));
                                carDetails.setModel(carObj.getString("model"));
                                carDetails.setYear(carObj.getString("year"));
                                carDetails.setMc_id(carObj.getString("id"));
                                carDetails.setUserid(carObj.getString("userid"));
                                // Server rows are marked with sync "false", and the same "false"
                                // is passed as an argument to the insert or update call.
                                carDetails.setSync("false");
                                // The server id is passed to CheckIsDataAlreadyInDBorNot with
                                // table MyCarDetails and column idMyCars; false leads to
                                // insertMyCarDetails and true to updateMyCarDetailsWithMCID with
                                // the same fields, so an id already present goes to the update
                                // call on a later login.
                                if (!myDb
                                        .CheckIsDataAlreadyInDBorNot(
                                                "MyCarDetails",
                                                "idMyCars",
                                                carDetails.getMc_id())) {
                                    Log.e("INSERT", "MYCAR");
                                    myDb.insertMyCarDetails(
                                            carDetails.getRno(),
                                            carDetails.getModel(),
                                            carDetails.getFuleType(),
                                            carDetails.getYear(),
                                            carDetails.getiExpDate(),
                                            carDetails.getEngineNo(),
                                            carDetails.getChassisNo(),
                                            carDetails.getUserid(), "false",
                                            carDetails.getMc_id());
                                } else {
                                    Log.e("UPDATE", "MYCAR");
                                    myDb.updateMyCarDetailsWithMCID(
                                            carDetails.getRno(),
                                            carDetails.getModel(),
                                            carDetails.getFuleType(),
                                            carDetails.getYear(),
                                            carDetails.getiExpDate(),
                                            carDetails.getEngineNo(),
                                            carDetails.getChassisNo(),
                                            carDetails.getUserid(), "false",
                                            carDetails.getMc_id());
                                }

                            }
                            myDb.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                UiUtils.dismissProgressBar();
                try {
                    // Uses the handler created in doInBackground if cars arrived, otherwise the
                    // one from onCreateView; the list read back is only logged for its size, and
                    // any exception is silently swallowed before the host is told to Refresh.
                    myDb.open();
                    ArrayList<MyCarDetails> myCarDetails = myDb
                            .getMyCarList(myAppPreference
                                    .getString("userId", ""));
                    myDb.close();

                    Log.v("size", "values" + myCarDetails.size());
                    ((AdapterInterface) getActivity())
                            .setadaptertitle("Refresh");
                } catch (Exception e) {
                }
            }
        }


    }

    /**
     * Posts the entered email as "username" to the reset endpoint. A null or unparsable reply
     * leaves forgotResponse null, and the network message is shown.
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
                    // Parser.parseForgot builds the result from the JSON, and its status and
                    // errors decide which toast appears.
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
