package run;

/** Starts the stand-in servers a program needs on this machine and points the program at them. */
public final class Servers {
    private Servers() {
    }

    public static void start(String program) throws Exception {
        if ("edu".equals(program)) {
            // the education app's school servers: the app's OkHttp client sends every request here
            System.setProperty("edu.server", standin.edu.EduServer.start());
        } else if ("reader".equals(program)) {
            // the reader app's cloud platform: every URL the app builds keeps its path and goes here when reader.server
            // is set (com.galvovex.dps.utils.ReaderServer.map); the platform and storage addresses of its settings
            // ("data" prefs) name it too, for what reads them after the Application started
            String url = standin.reader.server.ReaderServer.start();
            System.setProperty("reader.server", url);
            String host = url.substring(url.indexOf("//") + 2);
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                    .putString("cloud_platform_ip_address", host).putString("cloud_storage_ip_address", host).commit();
        }
    }
}
