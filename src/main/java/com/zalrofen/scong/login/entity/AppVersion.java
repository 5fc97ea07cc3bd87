/*
 * Describes the version-check response as one result object. It holds the update level, the target
 * version string, release notes, platform, a direct package address and a download page address.
 * The class only stores these values; deciding whether to prompt is left to callers.
 */
package com.zalrofen.scong.login.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

/**
 * 版本检查
 */
public class AppVersion extends BaseResponseEntity {

    /**
     * A single object, not a list, and null when the response carries no result.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 0 不需更新，1 可选更新，2 强制更新
         */
        private int isForceUpdating;
        /**
         * Kept as text, so comparing versions compares strings unless parsed; e.g. "1.10" sorts
         * before "1.9" as text.
         */
        private String versionCode;
        /**
         * 更新说明
         */
        private String content;
        private String platform;
        /**
         * Address of the package file itself, as opposed to the download page address below it.
         */
        private String apkUrl;
        /**
         * 下载页地址
         */
        private String downloadPageUrl;

        /**
         * Returns 0 when the field was absent, which matches the no-update level.
         */
        public int getIsForceUpdating() {
            return isForceUpdating;
        }

        public void setIsForceUpdating(int isForceUpdating) {
            this.isForceUpdating = isForceUpdating;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getDownloadPageUrl() {
            return downloadPageUrl;
        }

        public void setDownloadPageUrl(String downloadPageUrl) {
            this.downloadPageUrl = downloadPageUrl;
        }
    }
}
