/*
 * Shows one voucher and lets the user redeem it: its image, intro and body, an optional expiry
 * countdown, a remaining-stock counter, and a form built from the voucher's form fields.
 * onCreateView reads the Voucher from the arguments set by getInstance, builds the views and sets
 * the redeem click handler. The handler collects each form view's value into a
 * VoucherRedeemBodyRequest and, if required fields pass, calls GfiCmsApiClient with this fragment
 * as the Retrofit callback. success and failure close the progress dialog opened on click, then
 * open VoucherSentActivity or show a toast. onDestroyView cancels the timer and dismisses the
 * dialog.
 */
package com.velnono.app.hotel.voucher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.core.helper.CheckFieldUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Voucher;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.network.VoucherRedeemBodyRequest;
import com.velnono.core.network.VoucherRedeemResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VoucherDetailFragment extends Fragment implements Callback<VoucherRedeemResponse> {

    /**
     * Argument key for the serialized Voucher; getInstance writes it and onCreateView reads it
     * back.
     */
    private static final String PARAM_VOUCHER = "PARAM_SPECIAL_OFFER";

    /**
     * Both ids are kept from the voucher in onCreateView: the id seeds each redeem request and the
     * image id is passed on to VoucherSentActivity.
     */
    private String voucherId;

    private String voucherImageId;

    /**
     * Holds one input view per form field, in the voucher's field order; the click handler reads
     * them back and hideKeyboard uses its window token.
     */
    private ViewGroup form;

    private ProgressDialog mProgressDialog;

    /**
     * Only created when the live-timer branch runs; it stays null otherwise.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Rebuilt from scratch on each redeem click, so values from an earlier attempt are not carried
     * over.
     */
    private VoucherRedeemBodyRequest redeemBodyRequest;


    /**
     * Storing the voucher in the arguments rather than in a field lets the framework recreate the
     * fragment with the same voucher.
     */
    public static VoucherDetailFragment getInstance(Voucher offer) {
        VoucherDetailFragment fragment = new VoucherDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(PARAM_VOUCHER, offer);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.voucher_detail_fragment_layout, container,
                false);

        Voucher voucher = (Voucher) getArguments().getSerializable(PARAM_VOUCHER);
        // Fails fast when the fragment was created without the argument that getInstance sets.
        if (voucher == null) {
            throw new IllegalArgumentException("Missing parameter: " + PARAM_VOUCHER);
        }
        this.voucherId = voucher.getId();
        this.voucherImageId = voucher.getImage();


        // Set voucher details
        ImageView imageView = (ImageView) root.findViewById(R.id.image_background);
        ImageUtil.displayImageForSize(imageView, voucherImageId);

        TextView textView = (TextView) root.findViewById(R.id.text_title);
        textView.setText(voucher.getIntro());

        textView = (TextView) root.findViewById(R.id.text_description);
        textView.setText(voucher.getBody());

        // The countdown appears only for countdown vouchers with fewer than 31 days left. More
        // than 7 days shows weeks (days divided by 7, then rounded); failing that, more than 24
        // hours shows days; anything less starts a live timer.
        if (voucher.isCountdown() && voucher.getDaysRemaining() < 31) {
            TextView textViewUntil = (TextView) root.findViewById(R.id.text_until);
            textViewUntil.setVisibility(View.VISIBLE);
            textViewUntil.setText(GFIStringUtil.GFIgetString("evoucherCountdownText"));

            final TextView timeCounter = (TextView) root.findViewById(R.id.text_time_counter);
            timeCounter.setVisibility(View.VISIBLE);
            if (voucher.getDaysRemaining() > 7) {
                timeCounter.setText(Math.round(voucher.getDaysRemaining() / 7) + " " + GFIStringUtil.GFIgetString("evoucherWeekLabel"));

            } else if (voucher.getHoursBetween() > 24) {

                timeCounter.setText(voucher.getDaysRemaining() + " " + GFIStringUtil.GFIgetString("evoucherDayLabel"));

            } else {

                // Under a day left, a live timer ticks each second. It starts from the seconds
                // remaining, and stops when the view is destroyed.
                mCountDownTimer = new CountDownTimer(voucher.getSecondsBetween() * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds into two-digit hours, minutes and
                        // seconds. For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 %
                        // 60 = 5 s, shown as 01:02:05.
                        timeCounter.setText(
                                String.format("%02d", (int) (millisUntilFinished / (1000 * 60 * 60) % 24))
                                        + ":" + String.format("%02d", (int) ((millisUntilFinished / (1000 * 60)) % 60))
                                        + ":" + String.format("%02d", (int) (millisUntilFinished / 1000) % 60));
                    }

                    public void onFinish() {
                        timeCounter.setText(GFIStringUtil.GFIgetString("evoucherExpiredText"));
                    }
                }.start();
            }
        }
        // The stock counter shows only when stock is positive and at least half of it is used.
        // Stock 10 with 5 used passes (10 / 2 = 5 <= 5) and shows 5/10; with 4 used it stays
        // hidden.
        if (voucher.getStock() > 0 && voucher.getStock() / 2 <= voucher.getNumberUsed()) {
            TextView textViewRem = (TextView) root.findViewById(R.id.text_remainings_vouchers);
            textViewRem.setVisibility(View.VISIBLE);
            textViewRem.setText(GFIStringUtil.GFIgetString("evoucherRemainingText"));

            final TextView voucherCounter = (TextView) root.findViewById(R.id.text_voucher_counter);
            voucherCounter.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(voucher.getStock() - voucher.getNumberUsed());
            sb.append("/");
            sb.append(voucher.getStock());
            voucherCounter.setText(sb);

        }


        // FORM

        form = (ViewGroup) root.findViewById(R.id.formLayout);
        // Each field becomes a checkbox or an EditText, tagged with its FormChamp so that the
        // click handler can read the type, label and optional flag back from the view.
        for (Voucher.FormChamp champ : voucher.getFormChamps()) {

            if (champ.getInputType() != Voucher.FormInputType.CHECKBOX) {

                // Inflated with a null parent, so the view gets the form's default layout params
                // when it is added below.
                EditText editText = (EditText) inflater.inflate(R.layout.template_ms_edit_text, null);
                editText.setHint(champ.getLabel().toUpperCase());
                editText.setTag(champ);

                // Textareas get three lines anchored to the top; every other text type is
                // single-line.
                if (champ.getInputType() == Voucher.FormInputType.TEXTAREA) {
                    editText.setLines(3);
                    editText.setGravity(Gravity.TOP);
                } else {
                    editText.setSingleLine();
                }

                // Only the phone and email value types change the input type; other value types
                // keep the template's setting.
                if (champ.getValueType().equals("phone")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
                } else if (champ.getValueType().equals("email")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                form.addView(editText);
            } else {
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.template_ms_checkbox, null);
                checkBox.setText(champ.getLabel());
                checkBox.setTag(champ);
                form.addView(checkBox);
            }
        }

        Button buttonRedeem = (Button) root.findViewById(R.id.button_redeem);
        buttonRedeem.setText(GFIStringUtil.GFIgetString("evoucherButtonRedeemText"));
        buttonRedeem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                hideKeyboard();
                // Starts true and turns false once any required field fails.
                boolean proceed = true;

                redeemBodyRequest = new VoucherRedeemBodyRequest(voucherId);

                View input;
                String value;
                // Children are walked in form order, so values reach the request in the order the
                // fields were defined.
                for (int i = 0; i < form.getChildCount(); i++) {

                    input = form.getChildAt(i);
                    Voucher.FormChamp formChamp = (Voucher.FormChamp) input.getTag();
                    if (input instanceof EditText) {
                        EditText editText = (EditText) input;
                        if (!formChamp.isOptional()) {
                            // checkInput runs before proceed is read, so every required field is
                            // checked and gets its border set, even after an earlier field has
                            // failed.
                            proceed = checkInput(editText) && proceed ? true : false;
                        }
                        value = editText.getText().toString();
                    } else {
                        // Checkbox values are sent as the strings true or false and are never
                        // validated.
                        value = String.valueOf(((CheckBox) input).isChecked());
                    }

                    // Every field is added, optional ones too; the request is only sent if proceed
                    // is still true after the loop.
                    redeemBodyRequest.addDataValue(value, formChamp.getValueType(), formChamp.getLabel(),
                            formChamp.getInputType().toString().toLowerCase());
                }

                if (proceed) {
                    // The dialog is indeterminate and not cancelable, so it stays until success,
                    // failure or onDestroyView dismisses it.
                    mProgressDialog = ProgressDialog.show(getActivity(), null, GFIStringUtil.GFIgetString("evoucherButtonRedeemText"), true, false);
                    mProgressDialog.show();

                    // Passing this fragment as the callback routes the answer to success or
                    // failure below.
                    GfiCmsApiClient.getInstance().voucherRedeem(redeemBodyRequest, VoucherDetailFragment.this);
                }
            }
        });

        ((VoucherDetailActivity) getActivity()).mViewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            public void onPageScrollStateChanged(int state) {
                // Each page's fragment sets this listener on the shared indicator. The null checks
                // skip hiding the keyboard when the fragment is detached or its form was never
                // built.
                if (state == ViewPager.SCROLL_STATE_IDLE && getActivity() != null && form != null) {

                    hideKeyboard();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks from writing into the counter of a view that is gone; a recreated
        // view starts a new timer in onCreateView.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // A redeem answer that comes later finds the fragment detached and shows nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void hideKeyboard() {
        // Uses the form's window token, so it needs onCreateView to have run and the fragment to
        // be attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(form.getWindowToken(), 0);
    }

    /**
     * Empty text fails and gets the error border. Non-empty email fields go on to checkMailInput.
     * Any other non-empty text passes and gets the plain border.
     */
    private boolean checkInput(EditText input) {
        boolean check = false;
        if (input.getText() != null && input.getText().toString().length() > 0) {
            if (((Voucher.FormChamp)input.getTag()).getValueType().equals("email")) {
                check = checkMailInput(input);
            } else{
                input.setBackgroundResource(R.drawable.transparent_edit_text_border);
                check = true;
            }
        } else {
            input.setBackgroundResource(R.drawable.error_edit_text_border);
        }

        return check;
    }

    /**
     * Sets the border to match the result of CheckFieldUtil.checkMail on the text.
     */
    private boolean checkMailInput(EditText input) {
        boolean check = false;
        if (input.getText() != null && CheckFieldUtil.checkMail(input.getText().toString())) {
            input.setBackgroundResource(R.drawable.transparent_edit_text_border);
            check = true;
        } else {
            input.setBackgroundResource(R.drawable.error_edit_text_border);
        }

        return check;
    }

    @Override
    public void success(VoucherRedeemResponse voucherRedeemResponse, Response response) {
        // Dismissed before the detached check, so the dialog closes whether or not the activity is
        // still there.
        mProgressDialog.dismiss();
        if (getActivity() == null) {
            return;
        }
        // A response not marked redeemed opens the confirmation screen, carrying the response with
        // this voucher's image id added; a redeemed one only shows a toast.
        if (!voucherRedeemResponse.isRedeemed()) {
            Intent intent = new Intent(getActivity(), VoucherSentActivity.class);
            voucherRedeemResponse.setVoucherImageId(this.voucherImageId);
            intent.putExtra(VoucherSentActivity.PARAM_VOUCHER, voucherRedeemResponse);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), GFIStringUtil.GFIgetString("evoucherRedeemedText"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        mProgressDialog.dismiss();
        // The error is logged even when the fragment is detached; only the toast needs an
        // activity.
        Log.e("RetrofitError", error.toString());
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), GFIStringUtil.GFIgetString("evoucherFailedRequestText"), Toast.LENGTH_LONG).show();
    }
}
