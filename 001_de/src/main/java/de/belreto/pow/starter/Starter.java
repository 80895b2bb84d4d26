/*
 * Launches ApvStarter with the working directory redirected to a PViewer subdirectory.
 */
package de.belreto.pow.starter;

import de.belreto.pow.ApvStarter;

public class Starter {
    private Starter() {
    }

    public static void main(String[] args) {
        // Appends "/PViewer" to user.dir before ApvStarter runs, so any code that resolves paths
        // against user.dir looks inside PViewer.
        System.setProperty("user.dir", System.getProperty("user.dir") + "/PViewer");
        ApvStarter.main(args);
    }
}
