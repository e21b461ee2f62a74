/*
 * Drives sign-in: it fills the username and password fields from a saved account or takes them
 * from the user, then runs a DoLogin background task that calls makeLogin to post the credentials
 * as JSON and parse the reply. makeLogin returns a status code: 100 for success, 0 for rejected
 * credentials, -1 for a non-OK HTTP reply, -2 for no network and -3 for an exception.
 * onPostExecute maps that code to loginSuccessfull or loginFailed. mDoLogin and the button's
 * progress value together stop a second request from starting while one is running or after one
 * has succeeded. On success the credentials are stored in the AccountManager so the next start
 * logs in automatically, and the institute logo is cached as a private file.
 */
package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.github.kevinsawicki.wishlist.Keyboard;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.core.LoginRequest;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.SuccessLoginEvent;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.notifications.MobileUserRegistration;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Fragment that provides options for user to sign into the mycamu Application.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class SignInFragment extends Fragment {

    private static final String TAG = SignInFragment.class.getSimpleName();
    /**
     * Set in onCreate, so getInstance returns the most recently created fragment, or null before
     * any has been created.
     */
    private static SignInFragment instance;

    /**
     * Supplies the login and attachment URLs used by makeLogin and downloadAndSaveInstituteLogo.
     */
    Constants constants = new Constants();
    View view;
    LinearLayout rootLayout;

    private MyCamuApplication mycamu = MyCamuApplication.getInstance();
    TextView userid, txtpwd;
    private LoginActivity loginActivity;
    /**
     * Non-null only while a login task is running; makeLoginRequest tests it and
     * enableLoginControls clears it.
     */
    private DoLogin mDoLogin;
    private AccountManager accountManager;
    private Account account;
    /**
     * Its progress doubles as login state: 0 is idle, 50 is running, 100 is succeeded and -1 is
     * failed, and makeLoginRequest refuses to start while it is above 0.
     */
    ActionProcessButton btnLogin;
    private MyCamuApplication app;
    private OnFragmentInteractionListener mListener;
    private TextView txtVersion;


    public SignInFragment() { }

    public static SignInFragment getInstance(){ return instance;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Runs before any view or task exists, so the default domain is set before the first login
        // request is built.
        mycamu.setDefaultDomain();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Inide onCreateView");
        view = inflater.inflate(R.layout.signinfragment, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        btnLogin =(ActionProcessButton)  view.findViewById(R.id.email_sign_in_button);
        // ENDLESS mode shows an indeterminate animation while progress is between 1 and 99, which
        // DoLogin uses during the request.
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        btnLogin.setProgress(0);
        userid = (TextView)view.findViewById(R.id.txtUsername);
        txtpwd = (TextView)view.findViewById(R.id.txtPassword);


        txtVersion = (TextView) view.findViewById(R.id.version_name);
        accountManager = AccountManager.get(getActivity());

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeLoginRequest();
            }
        });


        // password entry field handling
        txtpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Pressing Done or Enter in the password field submits, just like tapping the
                // login button.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    makeLoginRequest();
                }
                // Returning false lets the framework also apply its default handling to the
                // action, such as closing the keyboard.
                return false;
            }
        });



        TextView fgt_pwd = (TextView) view.findViewById(R.id.fgt_pwd_link);

        SpannableString content = new SpannableString(getString(R.string.action_fgt_pwd));
        // Underlines the whole text so the plain TextView looks like a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        fgt_pwd.setText(content);

        fgt_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fgt_pwd = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(fgt_pwd);
            }
        });


        // The same literal "104" is sent as the v field of the login request in makeLogin.
        txtVersion.setText(getString(R.string.label_version) + " 104");

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
        app = MyCamuApplication.getInstance();

        // Runs here rather than in onCreateView because it needs loginActivity, which is set just
        // above.
        checkAndDoAutoLogin();

    }

    /**
     * Auto-login uses only the first account of the app's account type; the values saved by
     * loginSuccessfull under "mycamuid" and "mycamux" are copied into the fields and submitted
     * through the normal button path. With no saved account the splash screen is hidden so the
     * form becomes visible.
     */
    private void checkAndDoAutoLogin(){
        // check if we've saved login and pwd in accounts and if we have do automatic login
        Account[] accounts = accountManager.getAccountsByType(loginActivity.getResources().getString(R.string.applicationId));
        if (accounts.length > 0) {
            account = accounts[0];
            String mycamux = accountManager.getUserData(account, "mycamux");
            String mycamuid = accountManager.getUserData(account, "mycamuid");
            userid.setText(mycamuid);
            txtpwd.setText(mycamux);

            makeLoginRequest();
        } else {
            loginActivity.showSplashScreen(false);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails fast with a descriptive ClassCastException when the host activity does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

    }

    /**
     * Gson fills these holder classes from the login reply by field name, so the JSON is expected
     * to have the shape output.data.{logindetails, progressionData, isForceUpdate}.
     */
    class LoginDetails {
        User logindetails;
        List<Progression> progressionData;
        boolean isForceUpdate;

        public List<Progression> getProgressionData() {
            return progressionData;
        }

        public User getLogindetails() {
            return logindetails;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }
    }


    class LoginOutput {
        LoginDetails data;

        public LoginDetails getData() {
            return data;
        }

        public void setData(LoginDetails data) {
            this.data = data;
        }
    }

    class LoginWrapper {
        LoginOutput output;


        public LoginOutput getOutput() {
            return output;
        }
    }

    /**
     * Runs makeLogin off the UI thread; the credentials are read from the fields in onPreExecute
     * because views must be read on the UI thread.
     */
    class DoLogin extends AsyncTask<String, Integer, Integer> {


        private String email;
        private String pwd;




        @Override
        protected void onPreExecute() {

            email = userid.getText().toString();
            pwd = txtpwd.getText().toString();
            // Moving progress from 0 to 1 first and then to 50 starts the endless animation and
            // leaves a value above 0, which blocks makeLoginRequest.
            btnLogin.setProgress(1);
            btnLogin.setProgress(50);

            userid.setEnabled(false);
            txtpwd.setEnabled(false);
            btnLogin.setEnabled(false);

            if (loginActivity != null) {
                loginActivity.showSplashScreen(true);
            }
        }

        @Override
        protected Integer doInBackground(String... user) {
            // The network is checked here and again inside makeLogin; either check yields -2 when
            // no connection is available.
            Integer result = 0;
            // Check has network connectivity
            if (NetworkUtil.isInternetAvailable()) {
                ((MyCamuApplication) getActivity().getApplication()).setCurrentUser(null);
                result = makeLogin(email, pwd);

            } else {
                result = -2;
            }


            return result;

        }


        @Override
        protected void onPostExecute(Integer result) {

            // Clears mDoLogin and re-enables the fields before the outcome is handled, so a failed
            // login can be retried at once.
            enableLoginControls();

            // Only makeLogin's success value of 100 is above 1; every other code (0, -1, -2, -3)
            // is treated as a failure.
            if (result.intValue() > 1) {
                loginSuccessfull();
            } else {
                loginFailed(result);

            }

        }

        /**
         * A cancelled task still has to release mDoLogin, otherwise makeLoginRequest would ignore
         * every later tap.
         */
        @Override
        protected void onCancelled() {
            enableLoginControls();

        }
    }

    /**
     * Sets progress to 100, which keeps makeLoginRequest blocked from then on, then saves the
     * account for auto-login. If the account already exists, addAccountExplicitly does not add it
     * again and setUserData overwrites the stored values. Any failure while saving is reported,
     * but registration and the SuccessLoginEvent still go ahead.
     */
    void loginSuccessfull() {
        btnLogin.setProgress(100);
        try {


            if (isAdded()) {
                Account ac = new Account(userid.getText().toString(), loginActivity.getResources().getString(R.string.applicationId));
                accountManager = AccountManager.get(getActivity());
                accountManager.addAccountExplicitly(ac, "", null);
                accountManager.setUserData(ac, "mycamux", txtpwd.getText().toString());
                accountManager.setUserData(ac, "mycamuid", userid.getText().toString());



            }
        }catch(Exception excep){
            FirebaseCrash.report(excep);
        }

        MobileUserRegistration mobileUserRegistration  = new MobileUserRegistration();
        mobileUserRegistration.registerInBackground();

        EventBus.getDefault().post(new SuccessLoginEvent());
    }

    /**
     * Progress -1 shows the button's error state and also passes the check in makeLoginRequest, so
     * the user can try again. Code 0 (rejected credentials) gets a dialog; every other code,
     * including no network, gets the generic snackbar.
     */
    void loginFailed(Integer loginError) {
        btnLogin.setProgress(-1);

        if (loginActivity != null) {
            loginActivity.showSplashScreen(false);
        }

        if (isAdded()) {
            if (loginError == 0) {
                new BottomDialog.Builder(getActivity())
                        .setTitle("Login Error!")
                        .setContent(R.string.error_username_password)
                        .setPositiveText("Try Again")
                        .setPositiveBackgroundColorResource(R.color.colorPrimary)
                        .setPositiveTextColorResource(android.R.color.white)
                        .show();

            } else {
                showSnackMessage(R.string.error_login_exception, R.string.reg_ok);
            }
        }
    }

    /**
     * The action listener does nothing, so the action button only dismisses the snackbar.
     */
    void showSnackMessage(int msgid, int idaction) {
        if (isAdded()) {
            Snackbar.make(rootLayout, msgid, Snackbar.LENGTH_LONG)
                    .setAction(idaction, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();

        }
    }


    /**
     * Two guards stop duplicate logins: a task that is still running (mDoLogin non-null) and a
     * progress value above 0, which covers both running and succeeded. Empty fields produce a
     * toast and no request; with progress already reset to 0, the next tap is accepted.
     */
    public void makeLoginRequest() {

        if( mDoLogin == null) {
            // Hides the keyboard first so it does not cover the button's progress or the error UI.
            Keyboard.hideSoftInput(view);

            if (btnLogin.getProgress() > 0) return;

            btnLogin.setProgress(0);

            if(userid.getText().length() > 0 && txtpwd.getText().length() > 0) {
                mDoLogin = new DoLogin();
                mDoLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(getActivity(), R.string.error_username_password, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Must run on the UI thread because it touches views; DoLogin calls it from onPostExecute and
     * onCancelled.
     */
    private void enableLoginControls() {
        mDoLogin = null;
        userid.setEnabled(true);
        txtpwd.setEnabled(true);
        btnLogin.setEnabled(true);

    }


    /**
     * Writes the bitmap as PNG into app-private storage under the attachment id, then records that
     * file name and the institute name so downloadAndSaveInstituteLogo can tell later whether the
     * logo has changed.
     */
    private void saveImage(Context context, Bitmap imageBitmap, String imageName, String instName){
        try{

            FileOutputStream foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();

            SharedPreferences sharedPref = app.getSharedPreferences();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("mycamu_inst_logo", imageName);
            editor.putString("mycamu_inst_name", instName);
            editor.apply();

        } catch (Exception e) {
            Log.d(TAG, "File Exception 2, Something went wrong!");
            e.printStackTrace();
        }

    }


    /**
     * getFileStreamPath resolves the name inside the same private files directory that
     * openFileOutput writes to in saveImage.
     */
    private void deleteOldInstituteLogo(String oldLogoFileName){
        File prevFile = loginActivity.getApplicationContext().getFileStreamPath(oldLogoFileName);
       if (prevFile.delete()) {
            Log.d(TAG, oldLogoFileName);
        }
    }


    /**
     * Called from makeLogin on the background thread, so the blocking URL download does not run on
     * the UI thread. Four cases: no new id deletes any old file and stops; an id equal to the
     * stored name keeps the cached file; a different id deletes the old file and downloads; no old
     * name just downloads. Example: stored "a.png" and new "b.png" deletes a.png, fetches the
     * attachment URL plus "b.png" and saves it as b.png.
     */
    private void downloadAndSaveInstituteLogo(){
        if ((app == null) || (app.getProgessionForCurrentStudent() == null)){
            return;
        }

        SharedPreferences sharedPreferences = app.getSharedPreferences();
        Bitmap instLogoBitmap = null;
        String newInstLogoName = app.getProgessionForCurrentStudent().getReceiptImgID();
        String oldInstLogoName = sharedPreferences.getString("mycamu_inst_logo", null);

        if (newInstLogoName == null) {
            if (oldInstLogoName != null) {
                deleteOldInstituteLogo(oldInstLogoName);
            }
            return;
        } else {
            if ((oldInstLogoName != null) && (newInstLogoName.equals(oldInstLogoName))) {
                return;
            } else {
                if (oldInstLogoName != null) {
                    deleteOldInstituteLogo(oldInstLogoName);
                }
            }
        }

        try {
            String urlString = constants.getURL_GET_CAMU_ATTACHMENT() + newInstLogoName;
            InputStream is = new URL(urlString).openStream();
            instLogoBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.d(TAG, "Exception 1, Something went wrong!");
            e.printStackTrace();
        }

        // decodeStream returns null for data it cannot decode, and a failed download leaves the
        // bitmap null, so nothing is saved in either case.
        if (instLogoBitmap != null) {
            saveImage(loginActivity.getApplicationContext(), instLogoBitmap, newInstLogoName,
                    app.getProgessionForCurrentStudent().getInName());
        }
    }



    /**
     * Returns a status code rather than a boolean so that loginFailed can choose between the
     * credentials dialog and the generic message.
     */
    public Integer makeLogin(String userid, String pwd) {

        Integer returnval = -1;

        // Try to connect
        if (NetworkUtil.isInternetAvailable()) {

            try {


                LoginRequest lgnreq = new LoginRequest();
                lgnreq.setEmail(userid);
                lgnreq.setPwd(pwd);

                lgnreq.setV("104");
                lgnreq.setMobile(true);

                //Create GSON from data
                Gson gson = new Gson();
                String json = gson.toJson(lgnreq, LoginRequest.class);


                // Connect to Server
                HttpRequest request = HttpRequest.post(constants.getLOGIN_URL());


                request.header("token", "YOUR_API_TOKEN");
                request.contentType("application/json");
                request.send(json);


                // Check succesful connection
                if (request.ok()) { //SUCCESFUL CONNECTION


                    // Read response
                    Gson responseGson = new GsonBuilder().create();
                    String response = request.body();


                    // A reply with an OK status but without a logindetails email counts as
                    // rejected credentials, as do null levels anywhere along the chain.
                    LoginWrapper data =  responseGson.fromJson(response, LoginWrapper.class);

                    if ((data != null) &&
                        (data.getOutput() != null) &&
                        (data.getOutput().getData() != null) &&
                        (data.getOutput().getData().getLogindetails() != null) &&
                        (data.getOutput().getData().getLogindetails().getEmail() != null)){

                        // save userid in sharedpref; the password stays with the saved account
                        SharedPreferences pref = mycamu.getSharedPreferences("session", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("Name", data.getOutput().getData().getLogindetails().getEmail());
                        editor.remove("Pwd");
                        editor.apply();

                        app.setCurrentUser(data.getOutput().getData().getLogindetails());
                        app.setProgressions(data.getOutput().getData().getProgressionData());
                        app.setForceUpdate(data.getOutput().getData().isForceUpdate());

                        // Set before the student and logo steps, so an exception thrown by those
                        // steps changes the result to -3 through the catch blocks below.
                        returnval = 100;

                        // Only the first entry of the student list becomes the current student,
                        // and only when the list is present, non-empty and its first item is
                        // non-null.
                        if (data.getOutput().getData().getLogindetails().getStudent() != null &&
                                !data.getOutput().getData().getLogindetails().getStudent().isEmpty() &&
                                data.getOutput().getData().getLogindetails().getStudent().get(0) != null) {

                            app.setCurrentStudent(data.getOutput().getData().getLogindetails().getStudent().get(0));

                        }

                        // Needs the current student set just above; without a progression for that
                        // student the download is skipped.
                        downloadAndSaveInstituteLogo();


                    }  else {
                        returnval = 0; //Invalid u/p
                    }



                } else { //UNSUCCESFUL CONNECTION, BUT SERVER REACH
                    returnval = -1;
                }

            } catch (HttpRequest.HttpRequestException exception) { //NO CONECTION WITH SERVER
                // Connection failures from HttpRequest and any other exception both map to -3,
                // which loginFailed shows as the generic error.
                returnval = -3;
                exception.printStackTrace();
            }  catch (Exception gen_exception) {
                returnval = -3;
                FirebaseCrash.report(gen_exception);
            }



        } else { //NO INTERNET
            returnval = -2;
        }

        return returnval;
    }



}
