package app.launch;

public class LauncherFactory {

    public static Launcher create() {
        return new ActivityLauncher();
    }
}
