// Stand-in for com.facebook.stetho.Stetho, a debugging bridge that lets a desktop browser's
// developer tools inspect the app. Nothing here serves that bridge: the initializer the app builds
// is accepted and nothing is started.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder(context);
    }

    public static InspectorModulesProvider defaultInspectorModulesProvider(Context context) {
        return new InspectorModulesProvider();
    }

    public static DumperPluginsProvider defaultDumperPluginsProvider(Context context) {
        return new DumperPluginsProvider();
    }

    public static void initialize(Initializer initializer) {
    }

    public static final class InspectorModulesProvider {
    }

    public static final class DumperPluginsProvider {
    }

    public static final class Initializer {
    }

    public static final class InitializerBuilder {
        private InitializerBuilder(Context context) {
        }

        public InitializerBuilder enableWebKitInspector(InspectorModulesProvider provider) {
            return this;
        }

        public InitializerBuilder enableDumpapp(DumperPluginsProvider provider) {
            return this;
        }

        public Initializer build() {
            return new Initializer();
        }
    }
}
