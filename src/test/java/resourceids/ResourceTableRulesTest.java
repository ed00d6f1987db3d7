/*
 * Walks every nested type of both R classes by reflection and checks three rules. The two classes
 * hold identical fields and values. Each non-styleable id has package byte 0x7f, its type's own
 * byte and no repeat within its type. Each styleable array is sorted, and every index picks the
 * attr it names.
 */
package resourceids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Test;

/** The rules that the ids rest on, checked over every field of both R classes. */
public class ResourceTableRulesTest {

    /**
     * The loop-based tests check every entry here, while the comparison test reads only the first
     * two.
     */
    private static final Class<?>[] TABLES = {
        com.nineoldandroids.R.class, com.readystatesoftware.systembartint.R.class
    };

    /** Every field of an R class as "type/name", with an int[] as a list so that equal tables compare equal. */
    private static Map<String, Object> table(Class<?> r) throws IllegalAccessException {
        Map<String, Object> fields = new TreeMap<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                Object value = field.get(null);
                // Arrays use identity equality, so two separate {1, 2} arrays compare unequal;
                // copied into lists, they compare equal by element.
                if (value instanceof int[]) {
                    List<Integer> ids = new ArrayList<>();
                    for (int id : (int[]) value) {
                        ids.add(id);
                    }
                    value = ids;
                }
                fields.put(type.getSimpleName() + "/" + field.getName(), value);
            }
        }
        return fields;
    }

    @Test
    public void bothPackagesHoldTheSameTypesNamesAndValues() throws Exception {
        Map<String, Object> first = table(TABLES[0]);
        // Guards against a vacuous pass, since two empty tables would also compare equal.
        assertTrue(first.size() > 1000);
        Map<String, Object> second = table(TABLES[1]);
        // Comparing key sets first catches fields that exist only in the second table, which the
        // loop below would miss.
        assertEquals(first.keySet(), second.keySet());
        for (Map.Entry<String, Object> field : first.entrySet()) {
            assertEquals(field.getKey(), field.getValue(), second.get(field.getKey()));
        }
    }

    @Test
    public void everyIdHasPackageByteItsTypesByteAndNoTwinInItsType() throws Exception {
        for (Class<?> r : TABLES) {
            Map<Integer, String> typeOfByte = new HashMap<>();
            for (Class<?> type : r.getDeclaredClasses()) {
                // Styleable fields are array indexes and int[] arrays rather than ids, and getInt
                // on an int[] field would throw.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                Set<Integer> seen = new HashSet<>();
                Field[] fields = type.getDeclaredFields();
                assertTrue(type.getName() + " is empty", fields.length > 0);
                // The first field fixes the type byte that every other field must repeat; for
                // example, an id 0x7f0a0003 gives 0x0a.
                int typeByte = (fields[0].getInt(null) >> 16) & 0xff;
                // A non-null previous owner means two types share one byte.
                String owner = typeOfByte.put(typeByte, type.getSimpleName());
                assertTrue(type.getName() + " shares its type byte with " + owner, owner == null);
                for (Field field : fields) {
                    int id = field.getInt(null);
                    String where = type.getName() + "." + field.getName();
                    assertEquals(where + " package byte", 0x7f, id >>> 24);
                    assertEquals(where + " type byte", typeByte, (id >> 16) & 0xff);
                    assertTrue(where + " repeats an id", seen.add(id));
                }
            }
            // Since each byte maps to one type, the size counts the non-styleable types, which
            // must be 14.
            assertEquals(14, typeOfByte.size());
        }
    }

    @Test
    public void styleableArraysAreSortedAndEachIndexSelectsTheAttrItNames() throws Exception {
        for (Class<?> r : TABLES) {
            Class<?> styleable = Class.forName(r.getName() + "$styleable");
            Class<?> attr = Class.forName(r.getName() + "$attr");
            Map<String, int[]> arrays = new HashMap<>();
            for (Field field : styleable.getDeclaredFields()) {
                if (field.getType() == int[].class) {
                    int[] ids = (int[]) field.get(null);
                    int[] sorted = ids.clone();
                    Arrays.sort(sorted);
                    assertTrue(styleable.getName() + "." + field.getName() + " is not sorted", Arrays.equals(sorted, ids));
                    arrays.put(field.getName(), ids);
                }
            }
            for (Field field : styleable.getDeclaredFields()) {
                if (field.getType() != int.class) {
                    continue;
                }
                String name = field.getName();
                String where = styleable.getName() + "." + name;
                String array = null;
                for (String candidate : arrays.keySet()) {
                    // The appended "_" stops array Foo from matching FooBar_x, and the longest
                    // candidate wins, so A_B_c picks array A_B over A.
                    if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                        array = candidate;
                    }
                }
                assertNotNull(where + " indexes no array", array);
                int selected = arrays.get(array)[field.getInt(null)];
                String attrName = name.substring(array.length() + 1);
                // An attr named with the android_ prefix is checked only by its top 16 bits, not
                // looked up in this package's attr class.
                if (attrName.startsWith("android_")) {
                    assertEquals(where + " selects no framework attr", 0x0101, selected >>> 16);
                } else {
                    assertEquals(where, attr.getField(attrName).getInt(null), selected);
                }
            }
            assertFalse(arrays.isEmpty());
        }
    }
}
