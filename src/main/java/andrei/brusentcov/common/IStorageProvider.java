/*
 * put reports success as a boolean; get takes the Type the caller expects back.
 */
package andrei.brusentcov.common;

import java.lang.reflect.Type;

/**
 * Keeps objects under string keys.
 */
public interface IStorageProvider {

	boolean put(String key, Object value);

	Object get(String key, Type type);
}
