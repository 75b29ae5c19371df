package run;

/** Starts the stand-in servers a program needs on this machine and points the program at them. */
public final class Servers {
    private Servers() {
    }

    public static void start(String program) throws Exception {
        if ("edu".equals(program)) {
            // the education app's school servers: the app's OkHttp client sends every request here
            System.setProperty("edu.server", standin.edu.EduServer.start());
        } else if ("reader".equals(program) || "study".equals(program)) {
            // the reader app's cloud platform, which the study module uses too: every URL the app builds keeps its path
            // and goes here when reader.server is set (com.galvovex.dps.utils.ReaderServer.map); the platform and storage
            // addresses of its settings ("data" prefs) name it too, for what reads them after the Application started
            String url = standin.reader.server.ReaderServer.start();
            System.setProperty("reader.server", url);
            String host = url.substring(url.indexOf("//") + 2);
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                    .putString("cloud_platform_ip_address", host).putString("cloud_storage_ip_address", host).commit();
            // its record sync and share send to the cloud store's upload socket
            com.galvovex.dps.view.eduactionrecord.sync.SocketManager.port = standin.reader.server.RecordRoutes.uploadPort();
        }
    }

    /** The codes the program's servers texted to phones so far, as "PHONE: CODE" (what the phone's owner reads). */
    static java.util.List<String> texts(String program) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if ("edu".equals(program)) {
            synchronized (standin.edu.EduServer.store()) {
                for (var o : standin.edu.EduServer.store().list("smsCodes")) out.add(o.get("mobilePhone").getAsString() + ": " + o.get("code").getAsString());
            }
        } else if ("reader".equals(program)) {
            synchronized (standin.reader.server.ReaderServer.store()) {
                for (var o : standin.reader.server.ReaderServer.store().list("smsCodes")) out.add(o.get("phone").getAsString() + ": " + o.get("code").getAsString());
            }
        }
        return out;
    }
}
