/*
 * Mobile top-up screen. It fills in the account's bound phone or a number picked from the
 * contacts, checks the number against an 11-digit mobile pattern, and asks FacePriceRequest for
 * prices; PrepayCouponsCallback handles the reply. The user picks one of six face values from an
 * action sheet. That position, selectedIndex, indexes both priceList and the fixed value table, so
 * both must share the order 10, 20, 30, 50, 100, 300. The pay button submits a PhoneChargeRequest
 * for the selected item's product id. When the phone field is filled from code, phoneWatcher is
 * kept detached so that only typed edits reach it.
 */
package com.netease.epay.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.FacePriceRequest;
import com.netease.epay.api.PhoneChargeRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.PhoneRechargeItem;
import com.netease.epay.model.UserAccount;
import com.netease.epay.util.TextUtil;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.ActionSheetListener;
import com.netease.epay.views.ActionSheetView;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrepayActivity extends BaseActivity implements View.OnClickListener, ActionSheetListener {

    PrepayActivity selfRef;
    private TitleBar titleBar;

    private String pageName = "话费充值";

    /**
     * Normalized numbers of the contact picked last. The list is cleared and rebuilt on every pick
     * that has several numbers, and entry 0 is filled in first.
     */
    List contactPhones = new ArrayList();
    /**
     * PhoneRechargeItem entries read by position selectedIndex. resetPriceView empties it, which
     * makes the pay guard refuse until prices arrive again.
     */
    List priceList = new ArrayList();

    EditText phoneInput;
    private ImageView contactButton;
    ImageView deleteButton;
    private RelativeLayout faceValueLayout;
    TextView bindDescText;
    private TextView locationText;
    private TextView faceValueText;
    private TextView cheapText;
    private TextView priceText;
    Button payButton;

    private String contactName;
    /**
     * Defaults to 3, which is 50元 in the value table. It must stay within 0..5 because it also
     * indexes that six-entry array.
     */
    private int selectedIndex = 3;

    private TextWatcher phoneWatcher = new PrepayPhoneTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay);
        selfRef = this;

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("手机充值");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();

        bindDescText = (TextView) findViewById(R.id.tv_prepay_bind_desp);
        locationText = (TextView) findViewById(R.id.tv_prepay_location);
        faceValueText = (TextView) findViewById(R.id.tv_prepay_facevalue);
        cheapText = (TextView) findViewById(R.id.tv_prepay_cheap);
        priceText = (TextView) findViewById(R.id.tv_prepay_price);
        contactButton = (ImageView) findViewById(R.id.iv_prepay_contact);
        deleteButton = (ImageView) findViewById(R.id.iv_prepay_delete_all);
        contactButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        faceValueLayout = (RelativeLayout) findViewById(R.id.rlay_prepay_favcevalue);
        faceValueLayout.setOnClickListener(this);
        payButton = (Button) findViewById(R.id.btn_preapy_pay);
        payButton.setOnClickListener(this);

        cheapText.setVisibility(View.GONE);
        priceText.setText("");

        phoneInput = (EditText) findViewById(R.id.et_prepay_number);
        boolean hasAutoFilled = false;
        AccountInfoResponse response = AppState.getAccountInfo();
        if (response != null) {
            UserAccount userAccount = response.getUserAccount();
            if (userAccount != null) {
                String bindPhone = userAccount.getBindPhone();
                if (TextUtil.isNotEmpty(bindPhone)) {
                    // With a bound phone, the delete button is hidden and the price query starts
                    // at once. bindDescText stays as laid out.
                    deleteButton.setVisibility(View.GONE);
                    setPhoneAndQuery(bindPhone);
                    hasAutoFilled = true;
                }
            }
        }
        if (!hasAutoFilled) {
            // With no bound phone, the description line is hidden.
            bindDescText.setVisibility(View.GONE);
        }
        // The watcher is added after the prefill, so setting the bound phone does not trigger it.
        phoneInput.addTextChangedListener(phoneWatcher);

        phoneInput.setOnTouchListener(new PrepayTouchListener(this));
    }

    private void setPhoneAndQuery(String phone) {
        phoneInput.setText(phone);
        // Moves the cursor to the end of the text. validatePhone(true) shows a tip and clears the
        // price view when the number fails, and then no query is sent.
        phoneInput.setSelection(phoneInput.length());
        if (validatePhone(true)) {
            queryPrepayInfo();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == faceValueLayout) {
            ActionSheetView actionSheetView = new ActionSheetView(this);
            actionSheetView.setCancelText("取消");
            actionSheetView.setOtherButtons("10元", "20元", "30元", "50元", "100元", "300元");
            actionSheetView.setCancelable(true);
            actionSheetView.setListener(this);
            actionSheetView.show();
        } else if (view == contactButton) {
            bindDescText.setVisibility(View.GONE);
            ThreadUtil.getInstance().trackEvent("话费充值-通讯录", pageName, null);
            Intent contactPhoneIntent = new Intent(Intent.ACTION_PICK);
            contactPhoneIntent.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(contactPhoneIntent, 21);
        } else if (view == deleteButton) {
            phoneInput.setText("");
            locationText.setText("");
            deleteButton.setVisibility(View.GONE);
        } else if (view == payButton) {
            ThreadUtil.getInstance().trackEvent("话费充值-确认充值", pageName, null);
            // Stops when prices are not loaded or the list is too short. Example: an empty list
            // with index 3 gives 0 <= 3, so a toast is shown and nothing is charged.
            if (priceList.size() <= selectedIndex) {
                ToastUtil.show(this, "没有取到售价信息，请检查网络或稍后再试~");
                return;
            }
            if (validatePhone(true)) {
                PhoneRechargeItem phoneRechargeItem = (PhoneRechargeItem) priceList.get(selectedIndex);
                // An empty price marks the item as out of stock.
                if (TextUtils.isEmpty(phoneRechargeItem.getPrice())) {
                    Toast.makeText(selfRef, "此商品暂时缺货", Toast.LENGTH_SHORT).show();
                } else {
                    String inputPhoneNumber = phoneInput.getText().toString();
                    PhoneChargeRequest phoneChargeRequest = new PhoneChargeRequest(inputPhoneNumber,
                            phoneRechargeItem.getProductId());
                    // Shows progress before the request. PrepayPaymentCallback handles the
                    // outcome.
                    showProgress("正在提交...");
                    phoneChargeRequest.execute(new PrepayPaymentCallback(this));
                }
            }
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onItemClick(int position) {
        selectedIndex = position;
        refreshPriceView();
        // Builds the event label from the face value at that position. Example: position 4 gives
        // "…100元".
        ThreadUtil.getInstance().trackEvent("话费充值-选择面额" + (new int[] { 10, 20, 30, 50, 100, 300 })[selectedIndex] + "元", pageName,
                null);
    }

    @Override
    protected void onActivityResult(int requestCodeContact, int resultCodeContact, Intent dataContact) {
        if (requestCodeContact == 21) {
            if (resultCodeContact == RESULT_OK && dataContact != null) {
                Uri result = dataContact.getData();
                // Uses the last segment of the picked contact URI as the contact id for the phone
                // query.
                String id = result.getLastPathSegment();
                String rawContactPhone = getPhonesByContactId(id);
                Logger.debug("PrepayActivity.java.onActivityResult() : rawContactPhone = " + rawContactPhone);

                if (!CommonUtils.isEmpty(rawContactPhone)) {
                    // getPhonesByContactId joins numbers with ';', so a ';' means the contact has
                    // more than one number.
                    if (rawContactPhone.contains(";")) {
                        String[] phones = rawContactPhone.split(";");
                        contactPhones.clear();
                        for (int i = 0; i < phones.length; i++) {
                            String contactPhone = getRealNumber(phones[i]);
                            if (!CommonUtils.isEmpty(contactPhone)) {
                                contactPhones.add(contactPhone);
                            }
                        }
                        if (contactPhones.size() > 0) {
                            String[] items = new String[contactPhones.size()];
                            for (int i = 0; i < contactPhones.size(); i++) {
                                items[i] = (String) contactPhones.get(i) + "(" + contactName + ")";
                            }
                            // The first number is filled at once, and the dialog preselects item
                            // 0. Each item reads as number(contact name). Numbers that come out
                            // empty after normalizing are dropped.
                            fillPhone((String) contactPhones.get(0));
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setTitle("选择联系人");
                            dialog.setSingleChoiceItems(items, 0, new PrepayContactPhoneListener(this)).show();
                        }
                    } else {
                        // A single number is normalized and filled directly. An empty lookup
                        // result fills nothing.
                        fillPhone(getRealNumber(rawContactPhone));
                    }
                }
            }
        }
    }

    /**
     * Detaches phoneWatcher while the text is set, so the fill runs only setPhoneAndQuery's
     * validation and query. It then shows the contact name and the delete button.
     */
    final void fillPhone(String rawContactPhone) {
        phoneInput.removeTextChangedListener(phoneWatcher);
        setPhoneAndQuery(rawContactPhone);
        phoneInput.addTextChangedListener(phoneWatcher);
        bindDescText.setVisibility(View.VISIBLE);
        bindDescText.setText(contactName);
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the phone rows of one contact and returns their numbers joined by ';', for example
     * "138…;139…". contactName is overwritten on each row, so it ends up as the last row's display
     * name. The result is "" when there are no rows or an exception is caught, and the cursor is
     * closed in finally.
     */
    private String getPhonesByContactId(String contactId) {
        StringBuffer phoneContactBuffer = new StringBuffer();
        Cursor phone = null;
        try {

            phone = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            new String[] { contactId },
                            null);
            boolean firstPhone = true;

            while (phone.moveToNext()) {
                String name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contactName = name;
                String number = phone
                        .getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (firstPhone) {
                    phoneContactBuffer.append(number);
                    firstPhone = false;
                } else {
                    phoneContactBuffer.append(";");
                    phoneContactBuffer.append(number);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phone != null) {
                phone.close();
            }
        }
        return phoneContactBuffer.toString();
    }

    /**
     * Removes spaces and hyphens, then strips the first prefix in array order that the number
     * starts with. Example: "+86 138-0000-0000" becomes "+8613800000000", then "13800000000". At
     * most one prefix is removed.
     */
    private String getRealNumber(String arg) {
        Logger.debug("PrepayActivity.java.getRealNumber() : arg = " + arg);
        String ret = arg.replace(" ", "").replace("-", "");
        String[] prefixes = { "+86", "086", "86", "0086" };
        for (String prefix : prefixes) {
            if (ret.length() >= prefix.length() && ret.startsWith(prefix)) {
                ret = ret.substring(prefix.length());
                // Returns early, so the second debug log runs only when no prefix matched.
                return ret;
            }
        }
        Logger.debug("PrepayActivity.java.getRealNumber() : ret = " + ret);
        return ret;
    }

    /**
     * Sends the current field text for the price lookup and shows the loading hint.
     * PrepayCouponsCallback receives the result.
     */
    final void queryPrepayInfo() {
        String inputPhoneNumber = phoneInput.getText().toString();
        FacePriceRequest request = new FacePriceRequest(
                inputPhoneNumber);
        showProgress(getString(R.string.loading_hint));
        request.execute(new PrepayCouponsCallback(this));
    }

    /**
     * Greys the pay button and clears location, price, the cheaper-price label and priceList.
     * Selecting a face value again then falls back to showing only the face value.
     */
    final void resetPriceView() {
        payButton.setBackgroundResource(R.drawable.bg_grey_btn);
        locationText.setText("");
        priceList.clear();
        cheapText.setVisibility(View.GONE);
        priceText.setText("");
    }

    /**
     * Accepts exactly 11 digits starting with 1. Example: "13800000000" passes, but
     * "+8613800000000" and "1380000000" fail. With isShowTip false it only returns the result and
     * changes no UI.
     */
    boolean validatePhone(boolean isShowTip) {
        String regex = "^1\\d{10}$";
        String inputPhoneNumber = phoneInput.getText().toString();

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputPhoneNumber);
        if (matcher.matches()) {
            return true;
        } else {
            if (isShowTip) {
                showTip("确定", "请输入正确格式的充值手机号码");
                resetPriceView();
            }
            return false;
        }
    }

    final void refreshPriceView() {
        // When an item exists at selectedIndex, this shows its attribution, list price and sale
        // price, and turns the pay button blue only if a price is present.
        if (priceList != null && priceList.size() > selectedIndex) {
            PhoneRechargeItem prepayInfo = (PhoneRechargeItem) priceList.get(selectedIndex);
            locationText.setText(prepayInfo.getAttribution());
            faceValueText.setText(prepayInfo.getListPrice() + "元");
            if (TextUtils.isEmpty(prepayInfo.getPrice())) {
                priceText.setText("暂时缺货");
                payButton.setBackgroundResource(R.drawable.bg_grey_btn);
            } else {
                priceText.setText(prepayInfo.getPrice() + "元");
                payButton.setBackgroundResource(R.drawable.blue_button_selector);
            }
            // The cheaper-price label shows only when a sale price exists and is below the list
            // price. Example: list 50 and price "49.5" shows it, and "50" hides it.
            if (!TextUtils.isEmpty(prepayInfo.getPrice())
                    && prepayInfo.getListPrice() > Double.parseDouble(prepayInfo.getPrice())) {
                cheapText.setVisibility(View.VISIBLE);
            } else {
                cheapText.setVisibility(View.GONE);
            }
        } else {
            // Fallback when prices are missing: only the face-value label changes, taken from the
            // same table the action sheet uses.
            int[] values = new int[] { 10, 20, 30, 50, 100, 300 };
            faceValueText.setText(values[selectedIndex] + "元");
        }
    }

}
