/*
 * Renders a four-slot PIN pad with no setup mode. Digit buttons fill slots through appendDigit.
 * The watcher that reports a completed four-digit code is attached only when setOnFinishInput is
 * called, so until then a full pad is neither reported nor cleared. Separately, four EditTexts
 * share a focus-advancing watcher that compares the typed code with the stored password and
 * finishes the host activity on a match. Both paths increment one retryCount, and the Context is
 * cast to Activity, so it must be one.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.MnActivity;

/**
 * App Lock Number Password View
 */
public class NumberPasswordViewApp extends FrameLayout implements View.OnClickListener {

    private TextView digit1Button;
    private TextView digit2Button;
    private TextView digit3Button;
    private TextView digit4Button;
    private TextView digit5Button;
    private TextView digit6Button;
    private TextView digit7Button;
    private TextView digit8Button;
    private TextView digit9Button;
    private TextView digit0Button;

    private ImageView deleteButton;

    private String password;

    private EditText input1, input2, input3, input4;
    private Context context;

    private TextView errorText;
    private FinishListener finishListener;
    private PasswordCallback passwordCallback;

    /**
     * Parallel arrays indexed by slot 0 to 3: the digit text, the empty-slot image and the
     * filled-slot image, swapped together on fill, delete and reset.
     */
    private TextView[] pinTexts;
    /**
     * Index of the last filled slot, from -1 when empty up to 3 when full.
     */
    private int inputIndex = -1;
    private ImageView[] beforeImages;
    private ImageView[] filledImages;
    private int maxRetryCount = 5;
    /**
     * Incremented by both the EditText check and each reported pad entry, and never reset in this
     * class.
     */
    private int retryCount = 0;
    /**
     * Shared by all four EditTexts, so the focused field, not the Editable, decides which step
     * runs.
     */
    private TextWatcher inputWatcher;

    /**
     * Password callback; it is stored but declares no methods.
     */
    public interface PasswordCallback {
    }

    /**
     * Listener for finishing input
     */
    public interface FinishListener {

        /**
         * Called with the four digits joined in slot order and the cumulative retryCount,
         * including this entry.
         */
        public void onInputFinished(String password, int retryCount);

    }

    /**
     * Constructor
     */
    public NumberPasswordViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // setButtonsEnabled must follow initViews, which assigns the button fields.
        initViews();
        setButtonsEnabled(true);
    }

    private void appendDigit(int digit) {

        // Fills the next slot only while fewer than four are filled; for example, index 2 becomes
        // 3 and slot 3 shows the digit, while a fifth press at index 3 is ignored.
        if (inputIndex >= -1 && inputIndex < 3) {
            inputIndex++;
            pinTexts[inputIndex].setText(digit + "");
            beforeImages[inputIndex].setVisibility(INVISIBLE);
            filledImages[inputIndex].setVisibility(VISIBLE);
        }

    }

    private void setButtonsEnabled(boolean enabled) {
        digit1Button.setEnabled(enabled);
        digit2Button.setEnabled(enabled);
        digit3Button.setEnabled(enabled);
        digit4Button.setEnabled(enabled);
        digit5Button.setEnabled(enabled);
        digit6Button.setEnabled(enabled);
        digit7Button.setEnabled(enabled);
        digit8Button.setEnabled(enabled);
        digit9Button.setEnabled(enabled);
        digit0Button.setEnabled(enabled);
    }

    private void createInputWatcher() {
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a one-character value advances; emptying a field gives length 0 and is
                // skipped, so the clearing calls below do not re-trigger the check.
                if (s.toString().length() == 1) {
                    if (input1.isFocused()) {
                        input1.clearFocus();
                        input2.requestFocus();
                    } else if (input2.isFocused()) {
                        input2.clearFocus();
                        input3.requestFocus();
                    } else if (input3.isFocused()) {
                        input3.clearFocus();
                        input4.requestFocus();
                    } else if (input4.isFocused()) {
                        // Counts each completed four-field entry, whether it matches or not.
                        retryCount++;
                        final String savedPassword = AppUtils.getString(context, AppLockConstants.PASSWORD_KEY, "");
                        password = input1.getText().toString()
                                + input2.getText().toString()
                                + input3.getText().toString()
                                + input4.getText().toString();
                        // On a match, the host activity only finishes and no new activity is
                        // started; on a mismatch, the fields are emptied.
                        if (savedPassword.equals(password)) {
                            ((Activity) context).finish();

                        } else {
                            input1.setText("");
                            input2.setText("");
                            input3.setText("");
                            input4.setText("");
                        }
                        // Focus goes back to the first field in both cases, ready for the next
                        // attempt.
                        input4.clearFocus();
                        input1.requestFocus();

                        // With the default limit of 5, the sixth attempt starts MnActivity with
                        // CLEAR_TOP and finishes the host activity.
                        if (retryCount > maxRetryCount) {
                            Intent homeIntent = new Intent(context, MnActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(homeIntent);
                            ((Activity) context).finish();
                        }
                    }
                }

            }
        };
    }

    /**
     * Initialize views and listeners.
     */
    public void initViews() {
        // Inflates the layout and binds the children; unlike the EditText watcher, no completion
        // watcher is put on the fourth slot here.
        View view = inflate(context, R.layout.view_number_password_app, this);

        deleteButton = view.findViewById(R.id.bt_del);
        deleteButton.setOnClickListener(this);

        pinTexts = new TextView[4];
        beforeImages = new ImageView[4];
        filledImages = new ImageView[4];
        pinTexts[0] = view.findViewById(R.id.tv_pass1);
        pinTexts[1] = view.findViewById(R.id.tv_pass2);
        pinTexts[2] = view.findViewById(R.id.tv_pass3);
        pinTexts[3] = view.findViewById(R.id.tv_pass4);
        beforeImages[0] = view.findViewById(R.id.img_pass_before1);
        beforeImages[1] = view.findViewById(R.id.img_pass_before2);
        beforeImages[2] = view.findViewById(R.id.img_pass_before3);
        beforeImages[3] = view.findViewById(R.id.img_pass_before4);
        filledImages[0] = view.findViewById(R.id.img_pass1);
        filledImages[1] = view.findViewById(R.id.img_pass2);
        filledImages[2] = view.findViewById(R.id.img_pass3);
        filledImages[3] = view.findViewById(R.id.img_pass4);

        input1 = findViewById(R.id.et_input1);
        input2 = findViewById(R.id.et_input2);
        input3 = findViewById(R.id.et_input3);
        input4 = findViewById(R.id.et_input4);
        // The watcher must be created before it is attached to the fields.
        createInputWatcher();
        input1.addTextChangedListener(inputWatcher);
        input2.addTextChangedListener(inputWatcher);
        input3.addTextChangedListener(inputWatcher);
        input4.addTextChangedListener(inputWatcher);

        digit0Button = view.findViewById(R.id.bt_0);
        digit0Button.setOnClickListener(this);

        digit1Button = view.findViewById(R.id.bt_1);
        digit1Button.setOnClickListener(this);

        digit2Button = view.findViewById(R.id.bt_2);
        digit2Button.setOnClickListener(this);

        digit3Button = view.findViewById(R.id.bt_3);
        digit3Button.setOnClickListener(this);

        digit4Button = view.findViewById(R.id.bt_4);
        digit4Button.setOnClickListener(this);

        digit5Button = view.findViewById(R.id.bt_5);
        digit5Button.setOnClickListener(this);

        digit6Button = view.findViewById(R.id.bt_6);
        digit6Button.setOnClickListener(this);

        digit7Button = view.findViewById(R.id.bt_7);
        digit7Button.setOnClickListener(this);

        digit8Button = view.findViewById(R.id.bt_8);
        digit8Button.setOnClickListener(this);

        digit9Button = view.findViewById(R.id.bt_9);
        digit9Button.setOnClickListener(this);

        errorText = findViewById(R.id.tv_password_set_error);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_1:
                appendDigit(1);
                break;
            case R.id.bt_2:
                appendDigit(2);
                break;

            case R.id.bt_3:
                appendDigit(3);
                break;

            case R.id.bt_4:
                appendDigit(4);
                break;

            case R.id.bt_5:
                appendDigit(5);
                break;

            case R.id.bt_6:
                appendDigit(6);
                break;

            case R.id.bt_7:
                appendDigit(7);
                break;

            case R.id.bt_8:
                appendDigit(8);
                break;

            case R.id.bt_9:
                appendDigit(9);
                break;

            case R.id.bt_0:
                appendDigit(0);
                break;

            case R.id.bt_del:
                // True when inputIndex is 0 or more; for example, at 1 slot 1 is cleared and the
                // index becomes 0, while at -1 nothing happens.
                if (inputIndex - 1 >= -1) {
                    pinTexts[inputIndex].setText("");
                    beforeImages[inputIndex].setVisibility(VISIBLE);
                    filledImages[inputIndex].setVisibility(INVISIBLE);
                    inputIndex--;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Set maximum retry count.
     */
    public void setMaxRetryCount(int count) {
        // Compared with a strict greater-than, so a count of 3 sends the fourth EditText attempt
        // to MnActivity.
        this.maxRetryCount = count;
    }

    /**
     * Set listener for finishing input.
     */
    public void setOnFinishInput(final FinishListener listener) {
        // Each call adds another watcher to slot 3, so calling this twice reports each entry twice
        // and counts it twice.
        pinTexts[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.toString().length();
                // Length 1 means slot 3 just received its digit; the reset's empty text has length
                // 0 and is skipped.
                if (length == 1) {

                    retryCount++;
                    String temp = "";
                    for (int i = 0; i < 4; i++) {
                        // Joins the slots in order; for example, presses of 5, 0, 9 and 1 give
                        // 5091.
                        temp += pinTexts[i].getText().toString().trim();
                    }
                    listener.onInputFinished(temp, retryCount);

                    // After one second, the slots are emptied and the empty images restored; until
                    // then appendDigit ignores presses because inputIndex is still 3.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 4; i++) {
                                pinTexts[i].setText("");
                                pinTexts[i].setVisibility(View.INVISIBLE);
                                beforeImages[i].setVisibility(View.VISIBLE);
                                filledImages[i].setVisibility(View.INVISIBLE);
                            }
                            inputIndex = -1;
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Set password callback.
     */
    public void setPasswordCallback(PasswordCallback callback) {
        this.passwordCallback = callback;
    }

}
