package run;

/** Starts the stand-in servers a program needs on this machine and points the program at them. */
public final class Servers {
    private Servers() {
    }

    public static void start(String program) throws Exception {
        // the stand-in servers join here as they land
    }
}
