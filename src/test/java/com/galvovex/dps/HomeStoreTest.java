package com.galvovex.dps;

import static org.junit.Assert.assertTrue;

import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import run.ProgramRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeStoreTest extends StoreTest {
    @Test
    public void storeFrontAndMore() throws Exception {
        MainActivity main = signIn();
        until(() -> texts(main).contains("精品教材"));
        System.out.println("HOME>>" + texts(main));
    }
}
