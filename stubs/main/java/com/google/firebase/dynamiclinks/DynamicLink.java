// Stands in for Firebase Dynamic Links' link builder, offline: the short link carries the deep link as a query parameter.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    static final String LINK = "link";

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String prefix;
        private AndroidParameters android;
        private IosParameters ios;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters android) {
            this.android = android;
            return this;
        }

        public Builder setIosParameters(IosParameters ios) {
            this.ios = ios;
            return this;
        }

        /**
         * The suffix is ignored here. The result is the long link, with every parameter in its
         * query. Firebase instead asks its service for a short path, and the suffix sets that
         * path's kind.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (link == null || prefix == null) {
                return Tasks.forException(new IllegalArgumentException("link and domain prefix are required"));
            }
            Uri.Builder b = Uri.parse(prefix).buildUpon().appendQueryParameter(LINK, link.toString());
            if (android != null) {
                b.appendQueryParameter("apn", android.packageName).appendQueryParameter("amv", "" + android.minimumVersion);
            }
            if (ios != null) {
                b.appendQueryParameter("ibi", ios.bundleId).appendQueryParameter("isi", ios.appStoreId)
                        .appendQueryParameter("imv", ios.minimumVersion);
            }
            final Uri shortLink = b.build();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }

    public static final class AndroidParameters {
        private String packageName;
        private int minimumVersion;

        public static final class Builder {
            private final AndroidParameters p = new AndroidParameters();

            public Builder(String packageName) {
                p.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                p.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return p;
            }
        }
    }

    public static final class IosParameters {
        private String bundleId;
        private String appStoreId;
        private String minimumVersion;

        public static final class Builder {
            private final IosParameters p = new IosParameters();

            public Builder(String bundleId) {
                p.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                p.appStoreId = appStoreId;
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                p.minimumVersion = minimumVersion;
                return this;
            }

            public IosParameters build() {
                return p;
            }
        }
    }
}
