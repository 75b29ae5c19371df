/*
 * Shows one section of an application form, with rows picked from a list and rows typed by hand,
 * and keeps each picked value as a code string in which "-1" means nothing chosen. initView reads
 * the option dictionaries from Constants.BASICSINFO and asks the presenter for a region tree.
 * getCityAreaListSuccess flattens that tree into parallel name and code lists for a three-level
 * picker. Each time the page becomes visible, onVisible reloads the shared Constants.APPLYINFO
 * record and refills the views. saveApplyInfo writes the views back into that record, isCanSubmit
 * checks the required fields, and setApplyInfo locks the form when the status is neither -1 nor 0.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.module.ApplyOrgnazationBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.JsonBean;
import cn.com.lorrania.edu.presenter.FragmentApplyPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.FilterUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.view.FragmentApplyView;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerTextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view callback and as the one click handler for every list-picking row;
 * onClick tells the rows apart by view id.
 */
public class FragmentApplyJob extends BaseFragment<FragmentApplyPresenter> implements FragmentApplyView, View.OnClickListener {

    /**
     * The ControllerTextView rows show display text picked from a dialog or picker, while the code
     * behind that text is kept in the matching string field below.
     */
    @BindView(R.id.cv_employment_state)
    ControllerTextView mEmploymentStateCv;
    @BindView(R.id.cv_tuition_source)
    ControllerTextView mTuitionSourceCv;
    @BindView(R.id.cv_political_status)
    ControllerTextView mPoliticalStatusCv;
    @BindView(R.id.cv_nation)
    ControllerTextView mNationCv;
    @BindView(R.id.cv_marital_type)
    ControllerTextView mMaritalTypeCv;
    @BindView(R.id.cv_distribution)
    ControllerTextView mDistributionCv;
    @BindView(R.id.cv_ancestral_native_type)
    ControllerTextView mAncestralNativeTypeCv;


    /**
     * The ControllerEditView rows are typed; saveApplyInfo and isCanSubmit read their text
     * straight from the view, so no separate state holds it.
     */
    @BindView(R.id.cv_support_card_number)
    ControllerEditView mSupportCardNumberCv;
    /**
     * Filled from the region picker, and it shows only the province name even though three levels
     * are chosen.
     */
    @BindView(R.id.cv_ancestry)
    ControllerTextView mAncestryCv;
    @BindView(R.id.cv_hukou_place)
    ControllerEditView mHukouPlaceCv;
    @BindView(R.id.cv_phone)
    ControllerEditView mPhoneCv;
    @BindView(R.id.cv_email)
    ControllerEditView mEmailCv;
    @BindView(R.id.cv_contact_person)
    ControllerEditView mContactPersonCv;
    @BindView(R.id.cv_post_code)
    ControllerEditView mPostCodeCv;
    @BindView(R.id.cv_address)
    ControllerEditView mAddressCv;
    @BindView(R.id.cv_phone_number)
    ControllerEditView mPhoneNumberCv;


    /**
     * setViewEnabled casts each direct child of this layout to LinearLayout, so every row placed
     * in it must be a LinearLayout or a subclass.
     */
    @BindView(R.id.ll_layout)
    LinearLayout mLayout;


    /**
     * Holds the option dictionaries, which map a code key to display text; its key "-1" is a
     * placeholder that the dialogs leave out.
     */
    private ApplyBasicsVoBean mApplyBasicsVoBean;
    /**
     * Each code starts as "-1" and keeps that value until a dialog pick or setApplyInfo replaces
     * it, so saveApplyInfo stores "-1" for an untouched row. The employment and tuition rows get
     * default display text in initView, but their codes still stay "-1".
     */
    private String mEmploymentState = "-1";
    private String mPoliticalStatus = "-1";
    private String mNation = "-1";
    private String mMaritalType = "-1";
    private String mDistribution = "-1";
    private String mAncestralNativeType = "-1";
    private String mTuitionSource = "-1";

    /**
     * Shared registration record taken from Constants; saveApplyInfo attaches the edited bean back
     * onto it.
     */
    private ApplyResgisterInfoBean resgisterInfo;
    private ApplyInfoBean mApplyInfo;
    /**
     * -1 means no registration record was found; any other value causes the views to be filled,
     * and only 0 leaves them editable.
     */
    private int applyStatus = -1;
    /**
     * Set by the picker: the province id, and below it the city id, district id, province name,
     * and the city and district names joined by a space.
     */
    private String mAncestryPlace;
    private String mAncestryHomeCity;
    private String mAncestryHomeTown;
    private String mAncestryProvince;
    private String mTbancestryPlace;
    /**
     * Stays false until the region lists are fully built, and the ancestry row refuses to open the
     * picker until then.
     */
    private boolean isAncestryLoaded = false;

    private Unbinder unbinder;

    @Override
    protected FragmentApplyPresenter createPresenter() {
        return new FragmentApplyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and the binding fills every @BindView field that the other
        // methods dereference.
        View view = inflater.inflate(R.layout.fragment_apply_job, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // Dereferenced at once, so Constants.BASICSINFO must be set before this view is
        // initialised.
        mApplyBasicsVoBean = Constants.BASICSINFO;
        mEmploymentStateCv.setContent(mApplyBasicsVoBean.getDefaultInfo(mApplyBasicsVoBean.getEmploymentState()));
        mTuitionSourceCv.setContent(mApplyBasicsVoBean.getDefaultInfo(mApplyBasicsVoBean.getTuitionSource()));
        initFilter();
        initListener();
        // Asynchronous; the tree arrives in getCityAreaListSuccess, which unlocks the ancestry
        // picker.
        basePresenter.getCityAreaList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-read on every visibility change. When a status exists, setApplyInfo then resets the
        // views to the stored bean, so edits not yet passed to saveApplyInfo are replaced.
        resgisterInfo = Constants.APPLYINFO;
        if (resgisterInfo != null) {
            applyStatus = resgisterInfo.getStatus();
        }
        if (resgisterInfo != null && resgisterInfo.getResult() != null) {
            mApplyInfo = resgisterInfo.getResult();
        } else {
            // A fresh bean gives saveApplyInfo and isCanSubmit a target when there is no stored
            // result.
            mApplyInfo = new ApplyInfoBean();
        }
        if (applyStatus != -1) {
            setApplyInfo();
        }
    }

    private void initFilter() {
        // Character filters go in first and length limits follow; the 6-character post code limit
        // matches the exact-length check in isCanSubmit.
        mHukouPlaceCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterSpecialAndEmoji});
        mPhoneCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterPhone});
        mAddressCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterEmoji});
        mEmailCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterEmoji});
        mContactPersonCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterChinese});
        mPhoneNumberCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterPhone});
        mPostCodeCv.getContentEditText().setFilters(new InputFilter[]{FilterUtils.filterNumber});
        mHukouPlaceCv.setLengthFilters(80);
        mPhoneCv.setLengthFilters(20);
        mAddressCv.setLengthFilters(60);
        mPostCodeCv.setLengthFilters(6);
        mContactPersonCv.setLengthFilters(20);
        mPhoneNumberCv.setLengthFilters(13);
    }

    private void initListener() {
        mEmploymentStateCv.setOnClickListener(this);
        mTuitionSourceCv.setOnClickListener(this);
        mPoliticalStatusCv.setOnClickListener(this);
        mNationCv.setOnClickListener(this);
        mMaritalTypeCv.setOnClickListener(this);
        mDistributionCv.setOnClickListener(this);
        mAncestralNativeTypeCv.setOnClickListener(this);
        mAncestryCv.setOnClickListener(this);

        // The label and the tip icon open the same popup, and both anchor it on the label.
        mPhoneNumberCv.getLabelTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTip(mPhoneNumberCv.getLabelTextView());
            }
        });
        mPhoneNumberCv.getTipImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTip(mPhoneNumberCv.getLabelTextView());
            }
        });
    }

    /**
     * Shows a tip popup beside the label. Being outside-touchable and focusable lets a touch
     * outside the popup dismiss it.
     */
    private void popTip(TextView v) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.pop_layout, null, false);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Offsets are the label's window x plus its width, and its y minus twice its height; for
        // example, a label at (40, 300) that is 120 wide and 30 high gives 160 and 240.
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, (location[0] + v.getMeasuredWidth()), (location[1] - v.getMeasuredHeight() * 2));
    }

    /**
     * Parallel lists sharing indices [province][city][district]: the name lists feed the picker,
     * and the code lists hold the beans whose ids are saved.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    private List<CityAreaBean> options1CodeItems = new ArrayList<>();
    private List<List<CityAreaBean.CityBean>> options2CodeItems = new ArrayList<>();
    private List<List<List<CityAreaBean.CityBean>>> options3CodeItems = new ArrayList<>();

    @Override
    public void getCityAreaListSuccess(List<CityAreaBean> result) {
        // A null result leaves isAncestryLoaded false, so the ancestry row keeps showing the wait
        // toast.
        if (result == null) return;
        options1CodeItems = result;
        for (int i = 0; i < options1CodeItems.size(); i++) {
            List<String> options2List = new ArrayList<>();
            List<List<String>> options3List = new ArrayList<>();
            List<CityAreaBean.CityBean> options2ListCode = new ArrayList<>();
            List<List<CityAreaBean.CityBean>> options3ListCode = new ArrayList<>();
            List<JsonBean.CityBean> cityBeanList = new ArrayList<>();
            // Each province's and each city's child list is dereferenced, so both must be
            // non-null, though they may be empty.
            for (int j = 0; j < options1CodeItems.get(i).getChilds().size(); j++) {
                String cityName = options1CodeItems.get(i).getChilds().get(j).getName();
                options2List.add(cityName);
                List<String> options3CityList = new ArrayList<>();
                options2ListCode.add(options1CodeItems.get(i).getChilds().get(j));
                List<CityAreaBean.CityBean> options3CityCodeList = new ArrayList<>();
                CityAreaBean.CityBean cityBean = options1CodeItems.get(i).getChilds().get(j);
                for (int k = 0; k < cityBean.getChilds().size(); k++) {
                    options3CityList.add(cityBean.getChilds().get(k).getName());
                }
                options3List.add(options3CityList);
                options3CityCodeList.addAll(options1CodeItems.get(i).getChilds().get(j).getChilds());
                options3ListCode.add(options3CityCodeList);
                JsonBean.CityBean bean = new JsonBean.CityBean();
                bean.setName(cityName);
                bean.setArea(options3CityList);
                cityBeanList.add(bean);
            }
            JsonBean jsonBean = new JsonBean();
            jsonBean.setName(options1CodeItems.get(i).getName());
            jsonBean.setCityList(cityBeanList);
            options1Items.add(jsonBean);
            options2Items.add(options2List);
            options2CodeItems.add(options2ListCode);
            options3Items.add(options3List);
            options3CodeItems.add(options3ListCode);
        }
        // Set only after all six lists are filled, so the picker never sees a partly built tree.
        isAncestryLoaded = true;
    }

    @Override
    public void getSubordinateUnitSuccess(List<ApplyOrgnazationBean> result, int type) {

    }

    @Override
    public void onClick(View v) {
        // Each branch hides the keyboard first and opens the dialog only when its dictionary
        // exists; with a null dictionary the tap does nothing.
        if (v.getId() == R.id.cv_political_status) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getPoliticalStatus() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getPoliticalStatus(), R.id.cv_political_status);
            }
        } else if (v.getId() == R.id.cv_nation) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getNation() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getNation(), R.id.cv_nation);
            }
        } else if (v.getId() == R.id.cv_marital_type) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getMaritalType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getMaritalType(), R.id.cv_marital_type);
            }
        } else if (v.getId() == R.id.cv_distribution) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getDistribution() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getDistribution(), R.id.cv_distribution);
            }
        } else if (v.getId() == R.id.cv_ancestral_native_type) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getAncestralNativeType() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getAncestralNativeType(), R.id.cv_ancestral_native_type);
            }
        } else if (v.getId() == R.id.cv_employment_state) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getEmploymentState() != null) {
                // Employment state uses the one-argument overload, which writes only
                // mEmploymentState and its row.
                showActionSheetDialog(mApplyBasicsVoBean.getEmploymentState());
            }
        } else if (v.getId() == R.id.cv_tuition_source) {
            SoftKeyboardUtils.hide(getActivity());
            if (mApplyBasicsVoBean.getTuitionSource() != null) {
                showActionSheetDialog(mApplyBasicsVoBean.getTuitionSource(), R.id.cv_tuition_source);
            }
        }  else if (v.getId() == R.id.cv_ancestry) {
            SoftKeyboardUtils.hide(getActivity());
            // Before the region tree arrives, a short toast asks the user to wait instead of
            // opening an empty picker.
            if (isAncestryLoaded) {
                showPickerView();
            } else {
                MyToastUtil.showShort("正在初始化数据，请稍后");
            }
        }
    }

    /**
     * Builds keys and values in the map's iteration order and skips "-1", so a dialog position
     * indexes both lists. For example, {"-1","1","2"} gives keys ["1","2"], and tapping position 1
     * stores code "2".
     */
    private void showActionSheetDialog(Map<String, String> map) {
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!entry.getKey().equals("-1")) {
                keys.add(entry.getKey());
                values.add(entry.getValue());
                mMenuItems.add(new DialogMenuItem(entry.getValue(), 0));
            }
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(16).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEmploymentState = keys.get(position);
                mEmploymentStateCv.setContent(values.get(position));
                dialog.dismiss();
            }
        });
    }

    /**
     * Same list building as the employment overload; flag is the tapped row's view id, and it
     * picks which code field and row receive the choice.
     */
    private void showActionSheetDialog(Map<String, String> map, final int flag) {
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!entry.getKey().equals("-1")) {
                keys.add(entry.getKey());
                values.add(entry.getValue());
                mMenuItems.add(new DialogMenuItem(entry.getValue(), 0));
            }
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(18).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An unmatched flag changes nothing and only dismisses the dialog.
                if (flag == R.id.cv_political_status) {
                    mPoliticalStatus = keys.get(position);
                    mPoliticalStatusCv.setContent(values.get(position));
                } else if (flag == R.id.cv_nation) {
                    mNation = keys.get(position);
                    mNationCv.setContent(values.get(position));
                } else if (flag == R.id.cv_marital_type) {
                    mMaritalType = keys.get(position);
                    mMaritalTypeCv.setContent(values.get(position));
                } else if (flag == R.id.cv_distribution) {
                    mDistribution = keys.get(position);
                    mDistributionCv.setContent(values.get(position));
                } else if (flag == R.id.cv_ancestral_native_type) {
                    mAncestralNativeType = keys.get(position);
                    mAncestralNativeTypeCv.setContent(values.get(position));
                } else if (flag == R.id.cv_tuition_source) {
                    mTuitionSource = keys.get(position);
                    mTuitionSourceCv.setContent(values.get(position));
                }
                dialog.dismiss();
            }
        });
    }

    private void showPickerView() {
        // Indices from the picker address the parallel lists. For example, 0/0/1 on the tree above
        // gives province "A", place "A1 y" and the matching ids, and an empty level adds an empty
        // piece, so a city with no districts yields "A1 ".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getName() : "";//省 第一个选项数据
                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";//城市 第二个选项的数据
                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";//区  第三个选项的数据
                mAncestryProvince = opt1tx;
                mTbancestryPlace = opt2tx+" "+opt3tx;
                mAncestryPlace = options1CodeItems.size() > 0 ? options1CodeItems.get(options1).getId() : "";
                mAncestryHomeCity = options2CodeItems.size() > 0
                        && options2CodeItems.get(options1).size() > 0 ?
                        options2CodeItems.get(options1).get(options2).getId() : "";
                mAncestryHomeTown = options2CodeItems.size() > 0
                        && options3CodeItems.get(options1).size() > 0
                        && options3CodeItems.get(options1).get(options2).size() > 0 ? options3CodeItems.get(options1).get(options2).get(options3).getId() : "";
                // Only the province name is shown, yet isCanSubmit accepts the row once that text
                // is non-empty.
                mAncestryCv.setContent(mAncestryProvince);
            }
        }).setTitleText("==请选择==")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Copies typed text and held codes into mApplyInfo. Without a registration record, the bean
     * stays only in this fragment.
     */
    public void saveApplyInfo() {
        mApplyInfo.setEmploymentState(mEmploymentState);
        mApplyInfo.setSupportCardNumber(mSupportCardNumberCv.getContent());
        mApplyInfo.setHuKouPlace(mHukouPlaceCv.getContent());
        mApplyInfo.setPhone(mPhoneCv.getContent());
        mApplyInfo.setEmail(mEmailCv.getContent());
        mApplyInfo.setContactPerson(mContactPersonCv.getContent());
        mApplyInfo.setPostCode(mPostCodeCv.getContent());
        mApplyInfo.setAddress(mAddressCv.getContent());
        mApplyInfo.setPhoneNumber(mPhoneNumberCv.getContent());
        mApplyInfo.setAncestryPlace(mAncestryPlace);
        mApplyInfo.setAncestryHomeCity(mAncestryHomeCity);
        mApplyInfo.setAncestryHomeTown(mAncestryHomeTown);
        mApplyInfo.setAncestryProvince(mAncestryProvince);
        mApplyInfo.setTbancestryPlace(mTbancestryPlace);
        mApplyInfo.setNation(mNation);
        mApplyInfo.setMaritalType(mMaritalType);
        mApplyInfo.setDistribution(mDistribution);
        mApplyInfo.setAncestralNativeType(mAncestralNativeType);
        mApplyInfo.setPoliticalStatus(mPoliticalStatus);
        mApplyInfo.setTuitionSource(mTuitionSource);
        if (resgisterInfo != null) {
            resgisterInfo.setResult(mApplyInfo);
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure and returns false.
     * For example, a non-empty post code "1234" passes the empty check but fails the 6-length
     * check.
     */
    public boolean isCanSubmit() {
        if ("".equals(mPoliticalStatusCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_political_status));
            return false;
        }
        if ("".equals(mNationCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_nation));
            return false;
        }
        if ("".equals(mAncestryCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_ancestry));
            return false;
        }
        if ("".equals(mHukouPlaceCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_hukou_place));
            return false;
        }
        if ("".equals(mPostCodeCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_post_code));
            return false;
        }
        if (mPostCodeCv.getContent().length() != 6) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_check_post_code));
            return false;
        }
        if ("".equals(mContactPersonCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_contact_person));
            return false;
        }
        if ("".equals(mPhoneNumberCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_hint_phone_number1));
            return false;
        }
        // The contact number must differ from the mobile phone already on the bean.
        if (mApplyInfo.getMobilePhone().equals(mPhoneNumberCv.getContent())) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_check_phone1));
            return false;
        }
        // The number is rejected only when it matches neither the landline pattern nor the simple
        // mobile pattern.
        if(!RegexUtils.isTel(mPhoneNumberCv.getContent())&&!RegexUtils.isMobileSimple(mPhoneNumberCv.getContent())){
            MyToastUtil.showShort(getContext().getString(R.string.apply_check_phone3));
            return false;
        }
        return true;
    }

    /**
     * Restores the codes and the typed text, then turns each code into display text through
     * getDisplayInfo and its dictionary; a row whose dictionary is null keeps its previous text.
     */
    private void setApplyInfo() {
        mEmploymentState = mApplyInfo.getEmploymentState();
        mSupportCardNumberCv.setContent(mApplyInfo.getSupportCardNumber());
        mTbancestryPlace = mApplyInfo.getTbancestryPlace();
        mAncestryProvince = mApplyInfo.getAncestryProvince();
        mAncestryPlace = mApplyInfo.getAncestryPlace();
        mAncestryHomeCity = mApplyInfo.getAncestryHomeCity();
        mAncestryHomeTown = mApplyInfo.getAncestryHomeTown();
        // A province name that is empty or only whitespace leaves the ancestry row's earlier text
        // in place.
        if (!TextUtils.isEmpty(mAncestryProvince) && !TextUtils.isEmpty(mAncestryProvince.trim())) {
            mAncestryCv.setContent(mAncestryProvince);
        }
        mHukouPlaceCv.setContent(mApplyInfo.getHuKouPlace());
        mPhoneCv.setContent(mApplyInfo.getPhone());
        mEmailCv.setContent(mApplyInfo.getEmail());
        mContactPersonCv.setContent(mApplyInfo.getContactPerson());
        mPostCodeCv.setContent(mApplyInfo.getPostCode());
        mAddressCv.setContent(mApplyInfo.getAddress());
        mPhoneNumberCv.setContent(mApplyInfo.getPhoneNumber());

        mNation = mApplyInfo.getNation();
        mMaritalType = mApplyInfo.getMaritalType();
        mDistribution = mApplyInfo.getDistribution();
        mAncestralNativeType = mApplyInfo.getAncestralNativeType();
        mPoliticalStatus = mApplyInfo.getPoliticalStatus();
        mTuitionSource = mApplyInfo.getTuitionSource();
        if (mApplyBasicsVoBean.getEmploymentState() != null) {
            mEmploymentStateCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getEmploymentState(), mEmploymentState));
        }
        if (mApplyBasicsVoBean.getPoliticalStatus() != null) {
            mPoliticalStatusCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getPoliticalStatus(), mPoliticalStatus));
        }
        if (mApplyBasicsVoBean.getNation() != null) {
            mNationCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getNation(), mNation));
        }
        if (mApplyBasicsVoBean.getMaritalType() != null) {
            mMaritalTypeCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getMaritalType(), mMaritalType));
        }
        if (mApplyBasicsVoBean.getDistribution() != null) {
            mDistributionCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getDistribution(), mDistribution));
        }
        if (mApplyBasicsVoBean.getAncestralNativeType() != null) {
            mAncestralNativeTypeCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getAncestralNativeType(), mAncestralNativeType));
        }
        if (mApplyBasicsVoBean.getTuitionSource() != null) {
            mTuitionSourceCv.setContent(mApplyBasicsVoBean.getDisplayInfo(mApplyBasicsVoBean.getTuitionSource(), mTuitionSource));
        }
        // Submitted applications are read-only
        if (applyStatus != -1 && applyStatus != 0) {
            setViewEnabled(false);
        }
    }

    /**
     * Walks only the direct children of mLayout. Edit rows have their inner EditText with id
     * content toggled, and text rows switch navigation through setCanNav; here it is only called
     * with false.
     */
    private void setViewEnabled(boolean flag) {
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            LinearLayout controllerView = (LinearLayout) mLayout.getChildAt(i);
            controllerView.setEnabled(flag);
            if (controllerView instanceof ControllerEditView) {
                EditText editText = (EditText) controllerView.findViewById(R.id.content);
                if (editText != null) {
                    editText.setEnabled(flag);
                }
            } else if (controllerView instanceof ControllerTextView) {
                ((ControllerTextView) controllerView).setCanNav(flag);
            }
        }
    }

}
