/*
 * Holds the reply to an update check: a numeric code and a DataBean describing the version
 * offered. The DataBean gives the version's apk path, id, force flag, version code, name and
 * description. The request is a GET built by the interface below, and the reply parses into this
 * type.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class UpdateBeans {

    /**
     * 0 until set; this class does not say which codes mean success.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an UpdateBeans. VersionCode is an int that can be
     * compared numerically, while VersionName is text.
     */
    public static class DataBean {

        private String ApkPath;
        private int Id;
        /**
         * A string rather than a boolean, so it is read by its text.
         */
        private String IsForce;
        private int VersionCode;
        private String VersionDes;
        private String VersionName;

        public String getApkPath() {
            return ApkPath;
        }

        public void setApkPath(String ApkPath) {
            this.ApkPath = ApkPath;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getIsForce() {
            return IsForce;
        }

        public void setIsForce(String IsForce) {
            this.IsForce = IsForce;
        }

        public int getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(int VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getVersionDes() {
            return VersionDes;
        }

        public void setVersionDes(String VersionDes) {
            this.VersionDes = VersionDes;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }
    }

    /**
     * No Authorization header and no JSON body; the version goes in the query, e.g.
     * getUpdateInfo("12") requests androidUpdate?curVersion=12. Retrofit drops a null query value.
     */
    public interface GetRequest_Interface {
        @GET("androidUpdate")
        Call<UpdateBeans> getUpdateInfo(@Query("curVersion") String curVersion);
    }
}
