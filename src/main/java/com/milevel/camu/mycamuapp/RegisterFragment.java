/*
 * Registration screen that gathers a student PIN, name, email, password with confirmation, user
 * type and terms acceptance. It checks these locally in a fixed order, then posts them as JSON to
 * the registration URL on a background task. The radio buttons keep UserType current, and it
 * starts as "parent". RegisterUserTask parses the reply with Gson through RegisterUserWrapper,
 * RegisterUserOutput and RegisterOutputData, and passes the output to RegistrationDone.
 * RegistrationDone sets btnRegister's progress state and shows either a success dialog, whose OK
 * posts RegistrationSuccessEvent on the default EventBus, or an error snackbar. The hosting
 * activity must implement OnFragmentInteractionListener, or attaching fails.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.RegistrationSuccessEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class RegisterFragment extends Fragment {
    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Non-null while a registration request is in flight; the submit handler checks it so a second
     * click cannot start a second request.
     */
    private RegisterUserTask mRegisterUserTask;
    private OnFragmentInteractionListener mListener;
    private LinearLayout rootLayout;
    ActionProcessButton btnRegister;
    /**
     * Supplies the registration URL used by RegisterUserTask.
     */
    Constants constants = new Constants();
    /**
     * Sent as the Type field of the request; the radio button listeners and onRadioButtonClicked
     * switch it between "parent" and "student".
     */
    String UserType = "parent";


    /**
     * Both parameters are ignored; it returns a fragment with no arguments.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        return new RegisterFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.registerfragment, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.registerfragmentContainer);
        btnRegister = (ActionProcessButton) view.findViewById(R.id.btnRegister);

        // Clicking a radio button sets UserType at once, so the value read at submit time matches
        // the last button clicked.
        RadioButton radioButtonStudent = (RadioButton) view.findViewById(R.id.radioStudent);
        radioButtonStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserType = "student";
            }
        });

        RadioButton radioButtonParent = (RadioButton) view.findViewById(R.id.radioParent);
        radioButtonParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserType = "parent";
            }
        });


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btnRegisterView) {
                // Progress values follow one scheme here: 0 is idle before each attempt, 1 marks a
                // request in progress, 100 success and -1 failure, as RegistrationDone also uses
                // them.
                btnRegister.setProgress(0);
                // The checks run in order and stop at the first failure, so the user sees one
                // snackbar per click. The PIN check applies only when the layout contains
                // txtStudentPin.
                if (view.findViewById(R.id.txtStudentPin) != null && (((TextView)view.findViewById(R.id.txtStudentPin)).getText().toString().length() <= 0)) {
                    showSnackMessage(R.string.message_student_pin_mandatory, R.string.reg_ok);
                } else if (((TextView)view.findViewById(R.id.txtYourname)).getText().toString().length() <= 0) {
                    showSnackMessage(R.string.message_name_mandatory, R.string.reg_ok);
                } else if (!isValidEmail(((TextView)view.findViewById(R.id.regEmail)).getText()))  {
                    showSnackMessage(R.string.message_email_invalid, R.string.reg_ok);
                } else if (((TextView)view.findViewById(R.id.txtPassword)).getText().toString().length() <= 0) {
                    showSnackMessage(R.string.message_password_mandatory, R.string.reg_ok);
                } else if ((((TextView)view.findViewById(R.id.txtPassword)).getText().toString().length() < 6)) {
                    showSnackMessage(R.string.message_password_must_be_six_char, R.string.reg_ok);
                } else {
                    String pwd = ((TextView)view.findViewById(R.id.txtPassword)).getText().toString();
                    String confirmPwd = ((TextView)view.findViewById(R.id.txtConfirmPassword)).getText().toString();
                    // The comparison is exact and case-sensitive, so "Secret1" and "secret1" count
                    // as different.
                    if (!pwd.equals(confirmPwd)) {
                        showSnackMessage(R.string.message_password_no_match, R.string.reg_ok);
                    } else {
                        CheckBox chkTerms = (CheckBox) view.findViewById(R.id.switchAccept);
                        if (!chkTerms.isChecked()) {
                            showSnackMessage(R.string.message_accept_terms, R.string.reg_ok);
                        } else {
                            btnRegister.setProgress(1);
                            RegisterUser user = new RegisterUser();
                            user.setCamuPin(((TextView) view.findViewById(R.id.txtStudentPin)).getText().toString());
                            user.setEmail(((TextView) view.findViewById(R.id.regEmail)).getText().toString());
                            user.setPwd(((TextView) view.findViewById(R.id.txtPassword)).getText().toString());
                            user.setName(((TextView) view.findViewById(R.id.txtYourname)).getText().toString());
                            user.setType(UserType);
                            // If a task is already running, the click still sets progress to 1 but
                            // sends nothing.
                            if (mRegisterUserTask == null) {
                                mRegisterUserTask = new RegisterUserTask();
                                mRegisterUserTask.execute(user);
                            }
                        }
                    }
                }
            }
        });
        return view;
    }




    private boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the pattern
        // match.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Forwards the uri to the host activity only while the fragment is attached and mListener is
     * set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The cast fails at attach time with a message that names the activity, instead of failing
     * later on first use.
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
        // Cleared so that no callback reaches an activity the fragment has left.
        mListener = null;
    }

    /**
     * Takes the clicked view and sets UserType only if that radio button is now checked; any other
     * view id is ignored.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radioParent:
                if (checked)
                    UserType = "parent";
                break;

            case R.id.radioStudent:
                if (checked)
                    UserType = "student";
                break;
        }
    }

    class RegisterUserTask extends AsyncTask<RegisterUser,Integer,RegisterUserOutput> {
        @Override
        protected RegisterUserOutput doInBackground(RegisterUser... params) {
            // Starts as an empty wrapper, so if the status is not OK or parsing throws, the method
            // returns that wrapper's null output instead of failing.
            RegisterUserWrapper returnval = new RegisterUserWrapper();

            try {
                // Values are quoted and escaped so user input cannot break the JSON
                String postQuery = String.format("{\"%s\":%s,\"%s\":%s,\"%s\":%s,\"%s\":%s,\"%s\":%s}",
                        "CamuPin", JSONObject.quote(params[0].getCamuPin()),
                        "Email", JSONObject.quote(params[0].getEmail()),
                        "Name", JSONObject.quote(params[0].getName()),
                        "Type", JSONObject.quote(params[0].getType()),
                        "pwd", JSONObject.quote(params[0].getPwd())
                );

                // Posts the JSON body to the configured registration URL, sending a token header
                // along with it.
                HttpRequest request = HttpRequest.post(constants.getPOST_REGISTRATION_URL())
                        .contentType("application/json")
                        .header("token","YOUR_API_TOKEN");
                request.send(postQuery);
                // The reply body is parsed only when ok() is true, which the http-request library
                // reports for status 200.
                if (request.ok()) {
                    Gson gson = new GsonBuilder().create();
                    String response = request.body();
                    // Gson returns null for an empty body, which the null check on the return line
                    // allows for.
                    returnval = gson.fromJson(response, RegisterUserWrapper.class);
                }

            } catch (HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            } catch (RuntimeException rE) {
                rE.printStackTrace();
            }
            // A null result here covers every failure case, and RegistrationDone reports it as a
            // general failure.
            return returnval != null ? returnval.getOutput() : null;
        }

        @Override
        protected void onPostExecute(RegisterUserOutput data) {
            // The guard is cleared before the result is handled so the user can submit again after
            // an error.
            mRegisterUserTask = null;
            RegistrationDone(data);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mRegisterUserTask = null;
        }

        @Override
        protected void onCancelled(RegisterUserOutput registerUserOutput) {
            super.onCancelled(registerUserOutput);
            mRegisterUserTask = null;
        }
    }

    /**
     * Maps the server state to an outcome. "1" shows the success dialog while the fragment is
     * still added, "2" to "4" map to specific errors, and any other state is reported as the email
     * already being registered. A null output, data or state counts as a general failure.
     */
    private void RegistrationDone(RegisterUserOutput data) {
        if (data != null && data.getData() != null && data.getData().getState() != null) {
            MyCamuApplication app = MyCamuApplication.getInstance();
            String errorMessage = null;
            switch (data.getData().getState()) {
                case "1":
                    // If the fragment is no longer added, the success case shows nothing;
                    // errorMessage stays null, so no snackbar is shown either.
                    if (!isAdded()) {
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(R.string.reg_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            EventBus.getDefault().post(new RegistrationSuccessEvent());
                        }
                    });

                    // Progress 100 moves the button into its success state before the dialog
                    // opens.
                    btnRegister.setProgress(100);
                    builder.setMessage(R.string.message_registraion_success);
                    builder.setTitle(R.string.reg_congrats);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                case "2":
                    errorMessage = app.getString(R.string.no_student_is_found_for_the_given_pin);
                    break;
                case "3":
                    errorMessage = app.getString(R.string.camupin_already_has_student);
                    break;
                case "4":
                    errorMessage = app.getString(R.string.camu_pin_already_has_2_parents);
                    break;
                default:
                    errorMessage = app.getString(R.string.email_is_already_registered);
                    break;
            }

            // errorMessage stays null only in case "1", so every other state marks the button with
            // -1 and shows its message.
            if (errorMessage != null) {
                btnRegister.setProgress(-1);
                showSnackMessage(errorMessage, R.string.reg_ok);
            }
        } else {
            btnRegister.setProgress(-1);
            showSnackMessage(R.string.message_cant_register, R.string.reg_ok);

        }
    }

    /**
     * Takes a string resource id; it does nothing when the fragment is not added, since rootLayout
     * belongs to its view. The action's listener is empty, so tapping the action only dismisses
     * the snackbar.
     */
    void showSnackMessage(int message, int actionString) {
        if (isAdded()) {
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction(actionString, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    /**
     * Same behaviour as the resource-id overload, but takes text that has already been resolved,
     * as RegistrationDone produces.
     */
    void showSnackMessage(String message, int actionString) {
        if (isAdded()) {
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction(actionString, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Gson fills output from the reply's "output" object; the field names must match the JSON keys
     * exactly.
     */
    class RegisterUserWrapper {
        RegisterUserOutput output;

        public RegisterUserOutput getOutput() {
            return output;
        }

        public void setOutput(RegisterUserOutput output) {
            this.output = output;
        }
    }

    /**
     * Maps the nested "data" object of the reply.
     */
    class RegisterUserOutput {
        RegisterOutputData data;

        public RegisterOutputData getData() {
            return data;
        }
    }

    /**
     * state holds the server's result as a string, such as "1" for success, which RegistrationDone
     * switches on.
     */
    class RegisterOutputData {
        String state;

        public String getState() {
            return state;
        }
    }


    /**
     * Request model read through its getters when the JSON body is built by hand, so its field
     * names do not affect what is sent.
     */
    class RegisterUser {
        String CamuPin;
        String Email;
        String Name;
        String Type;
        String pwd;

        public String getCamuPin() {
            return CamuPin;
        }

        public void setCamuPin(String camuPin) {
            CamuPin = camuPin;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
