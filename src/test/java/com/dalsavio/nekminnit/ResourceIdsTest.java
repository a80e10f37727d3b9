/*
 * Checks that every field of R's nested classes that the packaged resources know by name has the
 * same id number there as in R.
 */
package com.dalsavio.nekminnit;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compiled resources carry the ids of the committed R.java (res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void compiledResourcesKeepTheIdsOfR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// getIdentifier returns 0 for a name it cannot find; those fields are skipped, and
				// the count of 41 catches lookups that silently stop matching.
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.dalsavio.nekminnit");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					found++;
				}
			}
		}
		assertEquals(41, found);
	}
}
