// Stands in for FMOD's FMODAudioDevice (the Java side of the native fmodex audio output): keeps only the running state.
package org.fmod;

public class FMODAudioDevice {
    private boolean running;

    public synchronized void start() { running = true; }

    public synchronized void stop() { running = false; }
}
