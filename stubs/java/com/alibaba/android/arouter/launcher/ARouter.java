/*
 * Stand-in: the router library (com.alibaba:arouter-api). The served library finds its route
 * tables by scanning the APK's dex files, which a JVM run does not have, and needs root tables
 * that the project lacks. This stand-in loads the
 * project's own tables from com.alibaba.android.arouter.routes (ARouter$$Group$$* by key,
 * ARouter$$Providers$$* by their routes' paths, ARouter$$Interceptors$$* by priority) and routes: an
 * activity route passes the interceptors in turn, unless the postcard takes the green channel, then
 * starts its activity with the postcard's extras and flags; a provider route creates its provider
 * and inits it once. The interceptors run in the caller's thread; one that neither continues nor
 * interrupts there stops the route.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String GROUP_TABLE = "ARouter$$Group$$";
    private static final String PROVIDER_TABLE = "ARouter$$Providers$$";
    private static final String INTERCEPTOR_TABLE = "ARouter$$Interceptors$$";

    private static volatile ARouter instance;

    private Context context;
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();

    private ARouter(Context context) {
        this.context = context;
    }

    public static synchronized void init(Application application) {
        if (instance != null) {
            // a JVM run makes an application per test: routes opened without a context start
            // from the current one
            instance.context = application;
            return;
        }
        ARouter router = new ARouter(application);
        router.loadTables();
        instance = router;
    }

    /** Opens the router's log: the stand-in always logs a route it can't find. */
    public static void openLog() {
    }

    /** Opens the router's debug mode: nothing to switch in the stand-in. */
    public static void openDebug() {
    }

    /**
     * Throws IllegalStateException before init; the library throws its own InitException with this
     * message.
     */
    public static ARouter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    /**
     * Only null and empty paths are refused here. The library also rejects a path that does not
     * start with a slash, because it takes the route's group from the first segment.
     */
    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /**
     * Opens the postcard's route: returns the provider for a provider route, null for an activity
     * route and for a path that no table holds.
     */
    public Object navigation(Context from, Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            // A missing route is only logged here and gives null. The library also reports it to
            // the navigation callback's onLost or, without a callback, to a registered
            // DegradeService.
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            return null;
        }
        if (meta.getType() == RouteType.PROVIDER) {
            return provider(meta.getDestination());
        }
        if (!postcard.isGreenChannel() && !passInterceptors(postcard)) {
            return null;
        }
        final Context starter = from != null ? from : context;
        final Intent intent = new Intent(starter, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != -1) {
            intent.setFlags(postcard.getFlags());
        } else if (!(starter instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            starter.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    starter.startActivity(intent);
                }
            });
        }
        return null;
    }

    /**
     * The library runs this chain on its own thread pool and waits for each callback up to the
     * postcard's timeout. Here nothing waits, and an interrupt is only logged instead of being
     * passed to a navigation callback.
     */
    private boolean passInterceptors(Postcard postcard) {
        for (IInterceptor interceptor : interceptors) {
            final boolean[] passed = {false};
            interceptor.process(postcard, new InterceptorCallback() {
                @Override
                public void onContinue(Postcard card) {
                    passed[0] = true;
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    Log.w(TAG, "Navigation interrupted: " + exception);
                }
            });
            if (!passed[0]) {
                return false;
            }
        }
        return true;
    }

    private synchronized IProvider provider(Class<?> type) {
        IProvider provider = providers.get(type);
        if (provider == null) {
            try {
                provider = (IProvider) type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ARouter::Init provider failed! " + type.getName(), e);
            }
            provider.init(context);
            providers.put(type, provider);
        }
        return provider;
    }

    /**
     * The library loads root tables at init and loads a group's routes only when that group is
     * first used. Here every group, provider and interceptor table is loaded at once, so a later
     * navigation never loads anything.
     */
    private void loadTables() {
        Map<String, RouteMeta> byInterface = new HashMap<>();
        Map<Integer, Class<? extends IInterceptor>> byPriority = new TreeMap<>();
        for (String name : tableNames()) {
            try {
                Object table = Class.forName(ROUTES_PACKAGE + "." + name).getConstructor().newInstance();
                if (name.startsWith(GROUP_TABLE)) {
                    ((IRouteGroup) table).loadInto(routes);
                } else if (name.startsWith(PROVIDER_TABLE)) {
                    ((IProviderGroup) table).loadInto(byInterface);
                } else if (name.startsWith(INTERCEPTOR_TABLE)) {
                    ((IInterceptorGroup) table).loadInto(byPriority);
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Can't load route table " + name, e);
            }
        }
        for (RouteMeta meta : byInterface.values()) {
            if (!routes.containsKey(meta.getPath())) {
                routes.put(meta.getPath(), meta);
            }
        }
        for (Class<? extends IInterceptor> type : byPriority.values()) {
            try {
                IInterceptor interceptor = type.getConstructor().newInstance();
                interceptor.init(context);
                interceptors.add(interceptor);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Can't create interceptor " + type.getName(), e);
            }
        }
    }

    /** The route tables' simple class names, from the class path's folders and jars. */
    private List<String> tableNames() {
        List<String> names = new ArrayList<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String file : files == null ? new String[0] : files) {
                        addTable(names, file);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                            addTable(names, entry.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            Log.e(TAG, "Can't list the route tables", e);
        }
        return names;
    }

    private static void addTable(List<String> names, String file) {
        if (file.endsWith(".class") && (file.startsWith(GROUP_TABLE) || file.startsWith(PROVIDER_TABLE)
                || file.startsWith(INTERCEPTOR_TABLE))) {
            String name = file.substring(0, file.length() - ".class".length());
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }
}
