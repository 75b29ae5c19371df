package run;

import android.app.Application;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Runs a test under its program's own Application: the program of @Program on the test class, else -Dprogram.
 * The manifest names the education app's; the reader app and the study module have their own.
 */
public class ProgramRunner extends RobolectricTestRunner {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Program {
        String value();
    }

    public ProgramRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector().bind(GlobalConfigProvider.class, () -> config(testClass)).build());
    }

    /** The program a test runs: its @Program, else -Dprogram (edu if none). */
    public static String program(Class<?> testClass) {
        Program p = testClass.getAnnotation(Program.class);
        return p != null ? p.value() : System.getProperty("program", "edu");
    }

    private static Config config(Class<?> testClass) {
        Config config = new Config.Builder().build();
        String name = switch (program(testClass)) {
            case "reader" -> "com.galvovex.dps.DPSApplication";
            case "study" -> "com.galvovex.mobile.study.MyApplication";
            default -> null;
        };
        if (name == null) return config;
        try {
            // by name: the reader's files may be left out of the build
            Class<? extends Application> app = Class.forName(name, false,
                    ProgramRunner.class.getClassLoader()).asSubclass(Application.class);
            return new Config.Builder(config).setApplication(app).build();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(name + " is not built", e);
        }
    }
}
