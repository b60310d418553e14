/*
 * Bundles a project name, its ProjectCallback, an entry string and a lane into one object. The
 * constructor fills all four fields and the setters replace them later. No field is checked, so
 * any of them may be null.
 */
package cn.cydevex.offlinepackage;

import cn.cydevex.offlinepackage.OfflinePackageManager.ProjectCallback;

public class OfflineProjectInfo {
    private String mProjectName;
    private ProjectCallback mOPListener;
    /**
     * Filled from the constructor's entry argument and read back through getEntrys; it holds one
     * String as given.
     */
    private String mEntrys;
    private String lane;

    public OfflineProjectInfo(String projectName, ProjectCallback listener, String entry, String lane){
        this.mProjectName = projectName;
        this.mOPListener = listener;
        this.mEntrys = entry;
        this.lane = lane;
    }

    public String getEntrys(){
        return mEntrys;
    }

    public String getLane() {
        return lane;
    }

    public ProjectCallback getOPListener(){
        return mOPListener;
    }

    public String getProjectName(){
        return mProjectName;
    }

    public void setEntrys(String entrys){
        mEntrys = entrys;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setOPListener(ProjectCallback listener){
        mOPListener = listener;
    }

    public void setProjectName(String name){
        mProjectName = name;
    }
}
