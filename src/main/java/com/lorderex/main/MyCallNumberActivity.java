/*
 * Keeps nine user-defined phone entries, each shown as a row with a label, an edit icon and a
 * clickable container. The entries are backed by CallNumber objects loaded from CacheUtil. Rows,
 * data and dialog titles share the index 0–8: numList holds the views, callList the data and
 * numdlg the titles. In default mode, tapping a row that has a number opens RegistDialog to call
 * it. The right-hand icon switches to edit mode, where tapping a row opens an edit dialog, and the
 * "完成" text switches back. A separate row opens the same dialog for a fixed service number. Edits
 * stay in memory until onDestroy replaces the cached list.
 */
package com.lorderex.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.main.entity.CallNumber;
import com.lorderex.utils.CacheUtil;
import com.lorderex.view.RegistDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用号码：编辑并拨打九个自定义号码
 */
public class MyCallNumberActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    @ViewInject(R.id.ll_mycallnum1)
    private RelativeLayout mycallnum1;
    @ViewInject(R.id.callnumer1)
    private TextView number1;
    @ViewInject(R.id.callnumer_img1)
    private ImageView numImage1;

    @ViewInject(R.id.ll_mycallnum2)
    private RelativeLayout mycallnum2;
    @ViewInject(R.id.callnumer2)
    private TextView number2;
    @ViewInject(R.id.callnumer_img2)
    private ImageView numImage2;

    @ViewInject(R.id.ll_mycallnum3)
    private RelativeLayout mycallnum3;
    @ViewInject(R.id.callnumer3)
    private TextView number3;
    @ViewInject(R.id.callnumer_img3)
    private ImageView numImage3;

    @ViewInject(R.id.ll_mycallnum4)
    private RelativeLayout mycallnum4;
    @ViewInject(R.id.callnumer4)
    private TextView number4;
    @ViewInject(R.id.callnumer_img4)
    private ImageView numImage4;

    @ViewInject(R.id.ll_mycallnum5)
    private RelativeLayout mycallnum5;
    @ViewInject(R.id.callnumer5)
    private TextView number5;
    @ViewInject(R.id.callnumer_img5)
    private ImageView numImage5;

    @ViewInject(R.id.ll_mycallnum6)
    private RelativeLayout mycallnum6;
    @ViewInject(R.id.callnumer6)
    private TextView number6;
    @ViewInject(R.id.callnumer_img6)
    private ImageView numImage6;

    @ViewInject(R.id.ll_mycallnum7)
    private RelativeLayout mycallnum7;
    @ViewInject(R.id.callnumer7)
    private TextView number7;
    @ViewInject(R.id.callnumer_img7)
    private ImageView numImage7;

    @ViewInject(R.id.ll_mycallnum8)
    private RelativeLayout mycallnum8;
    @ViewInject(R.id.callnumer8)
    private TextView number8;
    @ViewInject(R.id.callnumer_img8)
    private ImageView numImage8;

    @ViewInject(R.id.ll_mycallnum9)
    private RelativeLayout mycallnum9;
    @ViewInject(R.id.callnumer9)
    private TextView number9;
    @ViewInject(R.id.callnumer_img9)
    private ImageView numImage9;


    @ViewInject(R.id.ll_callnumer0)
    private LinearLayout shNumber;    // 客服电话入口


    @ViewInject(R.id.left_text)
    private TextView left_text;
    @ViewInject(R.id.centerText)
    private TextView centerText;
    @ViewInject(R.id.right_text)
    private TextView rightText;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;

    private RegistDialog mDialog;

    private CacheUtil mCacheUtil;
    /**
     * Values for numState; the field starts at defaultState because an int field defaults to 0.
     */
    private static final int defaultState = 0;
    private static final int editState = 1;
    private int numState;
    /**
     * Field used as the loop counter in setupView. By the time any row is tapped it holds 9, which
     * is why the row listener finds its position with indexOf rather than reading this value.
     */
    private int i = 0;

    private List<CallNumber> callList;
    private Dialog myDialog;
    /**
     * Row view holders in order 1–9, filled by initData; an index here refers to the same entry in
     * callList and numdlg.
     */
    private ArrayList<viewHolder> numList;

    // 设置发号对应位置弹出框的标题
    String[] numdlg = new String[]{"设定号码一", "设定号码二", "设定号码三", "设定号码四",
            "设定号码五", "设定号码六", "设定号码七", "设定号码八", "设定号码九"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycallnumber);
        ViewUtils.inject(this);

        mCacheUtil = CacheUtil.getInstance();

        mDialog = new RegistDialog(this);

        // initData must come first because setupView reads both numList and callList.
        initData();
        initView();
        setupView();
    }

    private void setupView() {
        shNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.showRegDlg("致电客服专员 4000000000", false, 0, "4000000000");
            }
        });

        // 动态设置九个入口
        for (i = 0; i < numList.size(); i++) {
            // Needs callList to have at least as many entries as numList (nine); initData creates
            // exactly nine when the cache returns none.
            String myNumName = callList.get(i).getNumName();

            final viewHolder mHolder = numList.get(i);
            // On first display a row is clickable only when it has a label. After edit mode is
            // left, the test used is whether the entry has a number, as in rightText's listener.
            if (!TextUtils.isEmpty(myNumName)) {
                mHolder.mycallNum.setEnabled(true);
                mHolder.numName.setText(myNumName);
            } else {
                mHolder.mycallNum.setEnabled(false);
            }

            mHolder.mycallNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf matches the captured holder by identity, so it yields that row's
                    // index. Example: a tap on the third row gives position 2, which picks
                    // callList.get(2) and the dialog title numdlg[2].
                    int position = numList.indexOf(mHolder);
                    if (numState == editState) {
                        editNum(numList.get(position).numName.getText()
                                .toString(), position);
                    } else {
                        // In default mode, an enabled row without a number ignores the tap.
                        if (!TextUtils.isEmpty(callList.get(position)
                                .getNumber())) {
                            callNum(callList.get(position).getNumName(),
                                    callList.get(position).getNumber());
                        }
                    }

                }
            });

        }
    }

    private void initData() {
        numList = new ArrayList<MyCallNumberActivity.viewHolder>();
        viewHolder num1 = new viewHolder();
        num1.mycallNum = mycallnum1;
        num1.numName = number1;
        num1.editIcon = numImage1;
        numList.add(num1);

        viewHolder num2 = new viewHolder();
        num2.mycallNum = mycallnum2;
        num2.numName = number2;
        num2.editIcon = numImage2;
        numList.add(num2);

        viewHolder num3 = new viewHolder();
        num3.mycallNum = mycallnum3;
        num3.numName = number3;
        num3.editIcon = numImage3;
        numList.add(num3);

        viewHolder num4 = new viewHolder();
        num4.mycallNum = mycallnum4;
        num4.numName = number4;
        num4.editIcon = numImage4;
        numList.add(num4);

        viewHolder num5 = new viewHolder();
        num5.mycallNum = mycallnum5;
        num5.numName = number5;
        num5.editIcon = numImage5;
        numList.add(num5);

        viewHolder num6 = new viewHolder();
        num6.mycallNum = mycallnum6;
        num6.numName = number6;
        num6.editIcon = numImage6;
        numList.add(num6);

        viewHolder num7 = new viewHolder();
        num7.mycallNum = mycallnum7;
        num7.numName = number7;
        num7.editIcon = numImage7;
        numList.add(num7);

        viewHolder num8 = new viewHolder();
        num8.mycallNum = mycallnum8;
        num8.numName = number8;
        num8.editIcon = numImage8;
        numList.add(num8);

        viewHolder num9 = new viewHolder();
        num9.mycallNum = mycallnum9;
        num9.numName = number9;
        num9.editIcon = numImage9;
        numList.add(num9);

        // queryList may return null or an empty list; in both cases nine blank entries with ids
        // 0–8 are created. A non-empty cached list is used as it is.
        callList = mCacheUtil.queryList(CallNumber.class);
        int m;
        if (callList == null || callList.size() < 1) {
            if (callList == null) {
                callList = new ArrayList<CallNumber>();
            }
            for (m = 0; m < 9; m++) {
                CallNumber mNumber = new CallNumber();
                mNumber.setId(m);
                callList.add(mNumber);
            }
        }
        // Writes the list keyed by "id" right away, so freshly seeded blanks are stored even
        // before any edit; onDestroy writes it again.
        mCacheUtil.saveList(callList, "id");

    }

    private void initView() {
        left_text.setVisibility(View.VISIBLE);
        centerText.setVisibility(View.VISIBLE);
        // The "完成" text stays hidden until edit mode is entered; the icon is the visible control
        // in default mode.
        rightText.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_change_);

        centerText.setText(getResources().getString(R.string.title_myphonenum));
        centerText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextColor(getResources().getColor(R.color.white));

        setTitleBarViewBg(R.color.btn_blue_default);
        rightText.setText("");
        rightText.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.icon_change_));

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the icon for the "完成" text and enables every row,
                // including empty ones, so any slot can be filled.
                if (numState != editState) {
                    rightText.setText("完成");
                    rightText.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                    rightText.setBackgroundColor(getResources().getColor(
                            R.color.btn_blue_default));
                    numState = editState;

                    for (int m = 0; m < numList.size(); m++) {
                        numList.get(m).mycallNum.setEnabled(true); // 可编辑
                        numList.get(m).editIcon.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving edit mode keeps a row tappable only if its entry now has a number. Edit
                // icons become INVISIBLE rather than GONE, so the row layout does not shift.
                if (numState == editState) {
                    rightText.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    numState = defaultState;
                    for (int n = 0; n < numList.size(); n++) {
                        if (!TextUtils.isEmpty(callList.get(n).getNumber())) {
                            numList.get(n).mycallNum.setEnabled(true); // 有号码时可点击拨打
                        } else {
                            numList.get(n).mycallNum.setEnabled(false); // 没有号码时不支持点击
                        }
                        numList.get(n).editIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Groups the three views of one row; its fields are set once in initData and never reassigned.
     */
    class viewHolder {
        TextView numName;
        ImageView editIcon;
        RelativeLayout mycallNum;
    }

    //对发号进行设置
    private void editNum(String title, final int position) {
        // Closes a dialog left open by an earlier tap so only one edit dialog is on screen;
        // myDialog is then replaced further down.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_edit_number,
                null);
        TextView txtName = (TextView) view.findViewById(R.id.dlg_callnum_name);

        final EditText etName = (EditText) view
                .findViewById(R.id.dlg_callnum_et_name);
        final EditText etNum = (EditText) view
                .findViewById(R.id.dlg_callnum_et_num);

        txtName.setText(numdlg[position]);

        CallNumber callNumber = callList.get(position);
        // Pre-fills the inputs only with non-empty stored values, so blank slots show the empty
        // EditTexts.
        if (!TextUtils.isEmpty(callNumber.getNumName())) {
            etName.setText(callNumber.getNumName());

        }
        if (!TextUtils.isEmpty(callNumber.getNumber())) {
            etNum.setText(callNumber.getNumber());
        }

        view.findViewById(R.id.dlg_callnum_btn_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listeners read myDialog when clicked, which is after it is assigned
                        // at the end of this method.
                        myDialog.dismiss();
                    }
                });
        view.findViewById(R.id.dlg_callnum_btn_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = etName.getText().toString().trim();
                        String num = etNum.getText().toString().trim();
                        // Both values are trimmed first, so whitespace-only input counts as empty
                        // and the dialog stays open with a toast.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
                            Toast.makeText(getApplicationContext(), "名称和号码不能为空",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Changes the stored object in place, and set() puts the same object
                            // back. Only memory and the row label change here; the cache is
                            // written in onDestroy.
                            CallNumber mNumber = callList.get(position);
                            mNumber.setNumName(name);
                            mNumber.setNumber(num);
                            callList.set(position, mNumber);
                            numList.get(position).numName.setText(name);

                            myDialog.dismiss();
                        }
                    }
                });

        myDialog = new Dialog(this, R.style.FullHeightDialog);

        myDialog.setContentView(view);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
    }

    private void callNum(String content, String num) {
        // The label and the number, joined by a space, form the dialog text; the bare number is
        // passed separately as the last argument.
        mDialog.showRegDlg(content + " " + num, false, 0, num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any edit dialog still showing before the activity's window goes away.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        // Clears every cached CallNumber record and then writes the current nine, so edits made
        // during this session are there on the next launch.
        mCacheUtil.deleteAll(CallNumber.class);
        mCacheUtil.saveList(callList, "id");
    }

}
