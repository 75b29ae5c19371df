package run;

/** Starts the stand-in servers a program needs on this machine and points the program at them. */
public final class Servers {
    private Servers() {
    }

    public static void start(String program) throws Exception {
        if ("edu".equals(program)) {
            // the education app's school servers: the app's OkHttp client sends every request here
            System.setProperty("edu.server", standin.edu.EduServer.start());
        }
    }
}
