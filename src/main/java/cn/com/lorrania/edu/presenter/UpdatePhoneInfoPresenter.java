/*
 * Checks that an ID card number and a real name match, encrypting the ID number before it is sent.
 * The ID number is encoded as UTF-8, encrypted with RSA under a public key embedded as a string,
 * Base64-encoded and logged, then sent with the plain name. The server's reply goes to
 * updateSuccess.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.Base64Encoder;
import cn.com.lorrania.edu.utils.RSAUtils;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import com.blankj.utilcode.util.LogUtils;

import java.util.Map;

public class UpdatePhoneInfoPresenter extends BasePresenter<UpdatePhoneView> {
    public UpdatePhoneInfoPresenter(UpdatePhoneView view) {
        super(view);
    }

    /**
     * 验证身份证和姓名是否一致
     *
     * @param idCard
     * @param realName
     */
    public void idCardRealNameCheck(String idCard, String realName) {
        aView.showLoading();
        // Any exception from encoding, key loading or encryption is caught below and only printed.
        // In that case no request is sent and hideLoading is never called.
        try {

            // getBytes with a charset name can throw UnsupportedEncodingException, which is one
            // reason the whole block sits in the try.
            byte[] bytes = RSAUtils.encryptData(
                    idCard.getBytes("utf-8"),
                    RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEGHtAj1JfijU2wMHSdx+JIjZnWxf2M21qe5MTdsOjBBQfP3hyL0rmyt6SjHiHU2FqEn+OE2Zeop/qAAQzKeQlgT5/v/qwn+6Dwrz6AgQED3+R2EKioLGmSFL5keLDl29pO13U1Kt0587qG4sQok4PccRu5nC4Jesotioj00NruwIDAQAB"));

        String base64 = Base64Encoder.encode(bytes);
            LogUtils.e(base64);
        // Only the ID number travels encrypted. realName is sent as given.
        Map<String, Object> map = new ParamUtil("idCard", "realName")
                .setValues(base64, realName)
                .getParamMap();

        addSubscription(apiService.idCardRealNameCheck(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
