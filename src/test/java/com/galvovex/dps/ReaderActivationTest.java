/*
 * Opens ActiveClientActivity with the personal user's name and password as extras, then tries a
 * personal account and an organisation account and checks the toast each gets. After the licence
 * refusal, no activation record is stored.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import com.galvovex.dps.base.login.ActiveClientActivity;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.founderreader.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Organisation activation, as the login's expiry dialog opens it for the personal user: a personal account is
 *  refused as organisation; the organisation's login passes and the licence server refuses the device. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderActivationTest extends AccountBase {
    @Test
    public void activationIsRefused() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActiveClientActivity.class)
                .putExtra("personalName", "reader01").putExtra("personalPassword", "read123");
        ActiveClientActivity act = open(ActiveClientActivity.class, i);
        type(act, R.id.username, "reader02");
        type(act, R.id.password, "read456");
        // reader02 is a personal account, so the activation is refused with a request for an
        // organisation user.
        assertEquals("您好，请您输入机构用户", toastAfter(() -> act.findViewById(R.id.empower).performClick()));
        type(act, R.id.username, "org01");
        type(act, R.id.password, "org123");
        // org01's login passes, but the toast reports the authorisation as failed.
        assertEquals("授权失败", toastAfter(() -> act.findViewById(R.id.empower).performClick()));
        // A refused device leaves no saved activation info.
        assertNull(ActivateInfosDao.getInstance().getMyActivateInfos(act));
    }
}
