/*
 * Checks that code compiled against the two packages reads identical constant ids from their R
 * classes, and that in each package a styleable index picks its own attr's id out of the matching
 * array.
 */
package resourceids;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** One test a job: code built against the jar reads an R field. */
public class ResourceIdsTest {

    @Test
    public void nineoldandroidsGivesIdsByTypeAndName() {
        assertEquals(0x7f080019, com.nineoldandroids.R.string.app_name);
        assertEquals(0x7f03001a, com.nineoldandroids.R.layout.activity_main);
    }

    @Test
    public void systembartintGivesTheSameIds() {
        assertEquals(0x7f080019, com.readystatesoftware.systembartint.R.string.app_name);
        assertEquals(0x7f03001a, com.readystatesoftware.systembartint.R.layout.activity_main);
    }

    @Test
    public void styleableIndexSelectsItsAttrInBothPackages() {
        // Indexing the FloatingActionButton array with the FloatingActionButton_fab_colorNormal
        // constant must give the id of attr fab_colorNormal, so each index agrees with its array.
        assertEquals(com.nineoldandroids.R.attr.fab_colorNormal,
                com.nineoldandroids.R.styleable.FloatingActionButton[
                        com.nineoldandroids.R.styleable.FloatingActionButton_fab_colorNormal]);
        assertEquals(com.readystatesoftware.systembartint.R.attr.fab_colorNormal,
                com.readystatesoftware.systembartint.R.styleable.FloatingActionButton[
                        com.readystatesoftware.systembartint.R.styleable.FloatingActionButton_fab_colorNormal]);
    }
}
