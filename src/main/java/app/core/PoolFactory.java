package app.core;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pools that create objects on demand and reset them on release.
 */
public abstract class PoolFactory {
    /**
     * Shared resetter that leaves released objects unchanged; simplePool uses it.
     */
    private static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    private static Pools.Pool withDefaultResetter(Pools.Pool pool, ObjectFactory factory) {
        return createPool(pool, factory, defaultResetter());
    }

    private static Pools.Pool createPool(
            Pools.Pool pool, ObjectFactory factory, Resetter resetter) {
        return new ResettingPool(pool, factory, resetter);
    }

    private static Resetter defaultResetter() {
        return NO_OP_RESETTER;
    }

    /**
     * size is the capacity and must be positive for androidx pools. Released objects are not
     * reset, so they come back with their old state.
     */
    public static Pools.Pool simplePool(int size, ObjectFactory factory) {
        return withDefaultResetter(new Pools.SynchronizedPool(size), factory);
    }

    /**
     * Holds at most 20 idle lists.
     */
    public static Pools.Pool createDefaultPool() {
        return listPool(20);
    }

    /** Creates a pool of Lists that are cleared before they are returned to the pool. */
    public static Pools.Pool listPool(int size) {
        return createPool(
                new Pools.SynchronizedPool(size),
                new ObjectFactory() {
                    @Override
                    public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {
                    @Override
                    public void reset(Object object) {
                        // The cast means this resetter accepts only List instances; anything else
                        // throws ClassCastException.
                        reset((List) object);
                    }

                    public void reset(List object) {
                        object.clear();
                    }
                });
    }

    /** Interface for objects whose pooled state is tracked by the pools of this class. */
    public interface Poolable {
        PoolState getPoolState();
    }

    /** A factory for creating new objects that can be pooled. */
    public interface ObjectFactory {
        Object create();
    }

    /** Called when an object is put into the pool. */
    public interface Resetter {
        void reset(Object resettable);
    }

    /**
     * A pool that creates missing objects, resets released ones and tracks whether
     * {@link Poolable} objects are pooled or not.
     */
    private static final class ResettingPool implements Pools.Pool {
        private final Pools.Pool pool;
        private final ObjectFactory factory;
        private final Resetter resetter;

        ResettingPool(Pools.Pool pool, ObjectFactory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            // An empty pool yields null, so a new object is made and acquire never runs out.
            Object result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    new StringBuilder().append("Created new ").append(result.getClass());
                }
            }
            // Poolable objects are marked not pooled on every acquire, whether reused or new.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setPooled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            // The object is marked pooled, then reset, then offered to the pool. If the pool is
            // full, release returns false and the object is dropped, already reset and marked
            // pooled.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setPooled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
