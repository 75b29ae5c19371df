/*
 * Opens the user agreement in the shared web page screen, titled 用户协议.
 */
package cn.com.lorrania.edu.ui.activities;

/**
 * 用户协议，与隐私政策（PrivacyPolicyActivity）放在同一文件服务器上。
 */
public class AgreementActivity extends MyWebviewActivity {

    @Override
    protected String pageTitle() {
        return "用户协议";
    }

    @Override
    protected String pageUrl() {
        // The current time in ms is added as a query value, so each opening asks for a different
        // URL and a copy cached under an earlier one is not reused.
        return "https://s.edu-files.example/file-server/edu/release/download/UserAgreement.html?time=" + System.currentTimeMillis();
    }
}
