package app.service;

import app.config.Initializer;

public interface ModuleInitService extends Initializer {

    /**
     * Called once per name by ServiceManager.initModule, right after registration.
     */
    void onInit();

    /** Called by ServiceManager.onAppLogin when the user has signed in. */
    void onAppLogin();
}
