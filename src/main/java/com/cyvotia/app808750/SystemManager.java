/*
 * Holds one process-wide registry of app subsystems, each stored under a fixed integer ID and also
 * appended to an ordered list. The first getInstance call registers sixteen systems, and the typed
 * getters then fetch them by ID through getSystem. onCreate, onStart, onStop, onPause and onResume
 * walk the list in registration order, while onDestroy walks a reversed snapshot taken in
 * onCreate. Each lifecycle call skips systems whose isAutoInit is false and sends per-system
 * exceptions to ErrorHandler. onDestroy empties the registry and clears the flag, so the next
 * getInstance builds fresh systems.
 */
package com.cyvotia.app808750;

import android.content.Context;

import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.systems.AdSystem;
import com.cyvotia.app808750.systems.AnalyticsSystem;
import com.cyvotia.app808750.systems.AudioSystem;
import com.cyvotia.app808750.systems.CacheSystem;
import com.cyvotia.app808750.systems.ConfigSystem;
import com.cyvotia.app808750.systems.ConnectionSystem;
import com.cyvotia.app808750.systems.DeviceSystem;
import com.cyvotia.app808750.systems.FeedSystem;
import com.cyvotia.app808750.systems.HistorySystem;
import com.cyvotia.app808750.systems.IAppSystem;
import com.cyvotia.app808750.systems.LocationSystem;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.systems.MessageSystem;
import com.cyvotia.app808750.systems.ORMSystem;
import com.cyvotia.app808750.systems.SessionSystem;
import com.cyvotia.app808750.systems.StorageSystem;
import com.cyvotia.app808750.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemManager implements IAppSystem {
    /**
     * Created at class load; its systems are only registered later, by init.
     */
    private static SystemManager instance = new SystemManager();
    
    /**
     * These IDs are only keys into systemMap; the order in which systems run comes from the order
     * init registers them, not from these values.
     */
    public static int LOG_SYSTEM = 10;
    public static int DEVICE_SYSTEM = 20;
    public static int CONFIG_SYSTEM = 30;
    public static int STORAGE_SYSTEM = 40;
    public static int CACHE_SYSTEM = 50;
    public static int MESSAGE_SYSTEM = 60;
    public static int HISTORY_SYSTEM = 70;
    public static int AD_SYSTEM = 80;
    public static int ANALYTICS_SYSTEM = 90;
    public static int VIEW_SYSTEM = 100;
    public static int SESSION_SYSTEM = 110;
    public static int CONNECTION_SYSTEM = 120;
    public static int ORM_SYSTEM = 130;
    public static int FEED_SYSTEM = 140;
    public static int LOCATION_SYSTEM = 150;
    public static int AUDIO_SYSTEM = 160;

    
    /**
     * ID-to-system lookup used by getSystem and the typed getters.
     */
    private Map<Integer,IAppSystem> systemMap = new TreeMap<Integer,IAppSystem>();
    /**
     * Registration order, followed by every lifecycle call except onDestroy.
     */
    private List<IAppSystem> systemSet = Collections.synchronizedList( new LinkedList<IAppSystem>() );
    /**
     * Reverse of systemSet, copied only in onCreate and walked by onDestroy so systems are torn
     * down in the opposite order from creation.
     */
    private List<IAppSystem> systemSetReversed = Collections.synchronizedList( new LinkedList<IAppSystem>() );
    /**
     * Reset by onDestroy so that the next getInstance runs init again.
     */
    private boolean initialized = false;
    
    private SystemManager(){
    }

    /**
     * Runs init on the first call and again after onDestroy has reset initialized, so callers get
     * a populated registry.
     */
    public static SystemManager getInstance(){
        if( !instance.initialized ){
            instance.init();
        }
        
        return instance;
    }
    
    public boolean isAutoInit() {
        return true;
    }

    /**
     * Registration order here sets lifecycle order: ORM (ID 130) is added sixth, right after
     * Cache, so it is created before Message (ID 60) even though its ID is higher. Audio is
     * registered here but is reached through getSystem(AUDIO_SYSTEM).
     */
    private void init(){
        instance.addSystem( LOG_SYSTEM, new LogSystem() );
        instance.addSystem( DEVICE_SYSTEM, new DeviceSystem() );
        instance.addSystem( CONFIG_SYSTEM, new ConfigSystem() );
        instance.addSystem( STORAGE_SYSTEM, new StorageSystem() );
        instance.addSystem( CACHE_SYSTEM, new CacheSystem() );
        instance.addSystem( ORM_SYSTEM, new ORMSystem() );
        instance.addSystem( MESSAGE_SYSTEM, new MessageSystem() );
        instance.addSystem( HISTORY_SYSTEM, new HistorySystem() );
        instance.addSystem( AD_SYSTEM, new AdSystem() );
        instance.addSystem( ANALYTICS_SYSTEM, new AnalyticsSystem() );
        instance.addSystem( VIEW_SYSTEM, new ViewSystem() );
        instance.addSystem( SESSION_SYSTEM, new SessionSystem() );
        instance.addSystem( CONNECTION_SYSTEM, new ConnectionSystem() );
        instance.addSystem( FEED_SYSTEM, new FeedSystem() );
        instance.addSystem( LOCATION_SYSTEM, new LocationSystem() );
        instance.addSystem( AUDIO_SYSTEM, new AudioSystem() );

        // Set only after all sixteen systems are registered.
        initialized = true;
    }

    /**
     * Each typed getter is a cast over getSystem; it returns null if its ID is not in the map, for
     * example after onDestroy has cleared it.
     */
    public LogSystem getLogSystem(){
        return instance.<LogSystem>getSystem( LOG_SYSTEM );
    }
    
    public DeviceSystem getDeviceSystem(){
        return instance.<DeviceSystem>getSystem( DEVICE_SYSTEM );
    }

    public ConfigSystem getConfigSystem(){
        return instance.<ConfigSystem>getSystem( CONFIG_SYSTEM );
    }
    
    public StorageSystem getStorageSystem(){
        return instance.<StorageSystem>getSystem( STORAGE_SYSTEM );
    }
    
    public CacheSystem getCacheSystem(){
        return instance.<CacheSystem>getSystem( CACHE_SYSTEM );
    }
    
    public MessageSystem getMessageSystem(){
        return instance.<MessageSystem>getSystem( MESSAGE_SYSTEM );
    }
    
    public HistorySystem getHistorySystem(){
        return instance.<HistorySystem>getSystem( HISTORY_SYSTEM );
    }
    
    public AdSystem getAdSystem(){
        return instance.<AdSystem>getSystem( AD_SYSTEM );
    }
    
    public AnalyticsSystem getAnalyticsSystem(){
        return instance.<AnalyticsSystem>getSystem( ANALYTICS_SYSTEM );
    }
    
    public ViewSystem getViewSystem(){
        return instance.<ViewSystem>getSystem( VIEW_SYSTEM );
    }
    
    public SessionSystem getSessionSystem(){
        return instance.<SessionSystem>getSystem( SESSION_SYSTEM );
    }
    
    public ConnectionSystem getConnectionSystem(){
        return instance.<ConnectionSystem>getSystem( CONNECTION_SYSTEM );
    }

    public ORMSystem getORMSystem(){
        return instance.<ORMSystem>getSystem( ORM_SYSTEM );
    }
    
    public FeedSystem getFeedSystem(){
        return instance.<FeedSystem>getSystem( FEED_SYSTEM );
    }
    
    public LocationSystem getLocationSystem(){
        return instance.<LocationSystem>getSystem( LOCATION_SYSTEM );
    }
    
    /**
     * Writes to both structures; reusing an ID overwrites the map entry but leaves both objects in
     * the list.
     */
    private void addSystem( int identifier, IAppSystem system ){
        instance.systemMap.put( identifier, system );
        instance.systemSet.add( system );
    }
    
    /**
     * Swaps the system under an ID. The old one leaves systemSet and the new one is appended at
     * the end, so it moves to last in lifecycle order: replacing CACHE_SYSTEM places the new cache
     * after Audio. The replaced system gets no onDestroy call here, and the reversed snapshot is
     * unchanged until the next onCreate.
     */
    public void replaceSystem( int identifier, IAppSystem system ){
        IAppSystem current = instance.systemMap.get( identifier );
        instance.systemMap.put( identifier, system );

        boolean removed = instance.systemSet.remove( current );

        // For an unregistered ID, current is null, remove finds nothing, and the warning is
        // logged; the new system is still added.
        if( !removed ){
            LogSystem.getLogger().warn("Could not locate existing system with ID [" + identifier + "] during replace" );
        }

        instance.systemSet.add( system );
    }
    
    /**
     * Unchecked cast: the type is inferred at the call site, so asking for the wrong type fails
     * with ClassCastException where the result is assigned, not here. An unknown ID yields null.
     */
    public <T extends IAppSystem> T getSystem( int identifier ){
        return (T) instance.systemMap.get( identifier );
    }

    @Override
    public synchronized void onCreate( Context context ){
        // Rebuild the reversed snapshot from the current order before creating: for example, [Log,
        // Device, ..., Audio] becomes [Audio, ..., Device, Log], so Log is destroyed last.
        this.systemSetReversed.clear();
        this.systemSetReversed.addAll( this.systemSet );
        Collections.reverse( this.systemSetReversed );
        
        for( IAppSystem system : this.systemSet ){
            // Per-system try/catch: a failing system is reported to ErrorHandler and the remaining
            // systems are still created.
            try {
                if( system.isAutoInit() ){
                    LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
                    system.onCreate( context );
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
        LogSystem.getLogger().info("System Manager Created");
    }
    
    @Override
    public synchronized void onDestroy( Context context ){
        // Walks the snapshot from the last onCreate, so a system added by replaceSystem since then
        // is not visited here.
        for( IAppSystem system : this.systemSetReversed ){
            try {
                if( system.isAutoInit() ){
                    LogSystem.getLogger().info( "Destroying " + system.getClass().getSimpleName() );
                    system.onDestroy( context );
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
        
        // Empties the registry and drops the flag; systemSetReversed keeps its entries until the
        // next onCreate rebuilds it.
        this.systemMap.clear();
        this.systemSet.clear();
        this.initialized = false;
        LogSystem.getLogger().info("System Manager Destroyed");
    }
    
    
    /**
     * Like onStop, onPause and onResume, this runs in registration order, with per-system failures
     * isolated the same way as in onCreate.
     */
    public synchronized void onStart( Context context ){
        for( IAppSystem system : this.systemSet ){
            try {
                if( system.isAutoInit() ){
                    system.onStart( context );
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
    }
    
    
    public synchronized void onStop( Context context ){
        for( IAppSystem system : this.systemSet ){
            try {
                if( system.isAutoInit() ){
                    system.onStop( context );
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
    }
    
    
    public synchronized void onPause( Context context ){
        for( IAppSystem system : this.systemSet ){
            try {
                if( system.isAutoInit() ) {
                    system.onPause(context);
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
    }
    
    
    public synchronized void onResume( Context context ){
        for( IAppSystem system : this.systemSet ){
            try {
                if( system.isAutoInit() ){
                    system.onResume( context );
                }
            }catch( Exception e ){
                ErrorHandler.handleException(e);
            }
        }
    }
}
