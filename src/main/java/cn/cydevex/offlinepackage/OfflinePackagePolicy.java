/*
 * Mutable holder for one offline package policy: a root, name, project id, an int download policy
 * and a String downgrade policy. Nothing is validated, so unset fields keep Java defaults (null,
 * or 0 for the download policy) until a setter runs.
 */
package cn.cydevex.offlinepackage;

public class OfflinePackagePolicy {
    private String root;
    private String name;
    private String projectId;
    private int downloadPolicy;
    private String downgradePolicy;

    public String getDowngradePolicy() {
        return downgradePolicy;
    }

    public int getDownloadPolicy() {
        return downloadPolicy;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRoot() {
        return root;
    }

    public void setDowngradePolicy(String downgradePolicy) {
        this.downgradePolicy = downgradePolicy;
    }

    public void setDownloadPolicy(int downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRoot(String root) {
        this.root = root;
    }
}
