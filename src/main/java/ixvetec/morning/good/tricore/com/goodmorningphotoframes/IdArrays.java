package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Static id tables built once, when the class is first used. The arrays are public and mutable,
 * and every caller shares the same instances.
 */
public abstract class IdArrays {

    /**
     * The values are copied from ResourceTableTwo during class initialisation. Later changes to
     * those fields do not reach these arrays.
     */
    public static int[] swatchIds;
    /**
     * Each boxed array holds the same ids in the same order as its int counterpart, for callers
     * that need Integer[]. Index i must name the same id in both, so edit the pairs together.
     */
    public static Integer[] headerIdsBoxed;
    public static Integer[] toolIdsBoxed;
    public static int[] itemIds;
    public static int[] toolIds;
    public static int[] headerIds;

    static {

        // 30 entries. The order is fixed and is not alphabetical by field name. Anything that
        // indexes by position depends on it, so add at the end rather than reorder.
        headerIds = new int[]{ResourceTableTwo.resourceIdLowerA, ResourceTableTwo.resourceIdLowerL, ResourceTableTwo.resourceIdLowerW, ResourceTableTwo.resourceIdLowerY, ResourceTableTwo.resourceIdLowerZ, ResourceTableTwo.resourceIdA, ResourceTableTwo.resourceIdB, ResourceTableTwo.resourceIdC, ResourceTableTwo.resourceIdD, ResourceTableTwo.resourceIdLowerB, ResourceTableTwo.resourceIdLowerC, ResourceTableTwo.resourceIdLowerD, ResourceTableTwo.resourceIdLowerE, ResourceTableTwo.resourceIdLowerF, ResourceTableTwo.resourceIdLowerG, ResourceTableTwo.resourceIdLowerH, ResourceTableTwo.resourceIdLowerI, ResourceTableTwo.resourceIdLowerJ, ResourceTableTwo.resourceIdLowerK, ResourceTableTwo.resourceIdLowerM, ResourceTableTwo.resourceIdLowerN, ResourceTableTwo.resourceIdLowerO, ResourceTableTwo.resourceIdLowerP, ResourceTableTwo.resourceIdLowerQ, ResourceTableTwo.resourceIdLowerR, ResourceTableTwo.resourceIdLowerS, ResourceTableTwo.resourceIdLowerT, ResourceTableTwo.resourceIdLowerU, ResourceTableTwo.resourceIdLowerV, ResourceTableTwo.resourceIdLowerX};
        // Keep this array in the same order as headerIds.
        headerIdsBoxed = new Integer[]{ResourceTableTwo.resourceIdLowerA, ResourceTableTwo.resourceIdLowerL, ResourceTableTwo.resourceIdLowerW, ResourceTableTwo.resourceIdLowerY, ResourceTableTwo.resourceIdLowerZ, ResourceTableTwo.resourceIdA, ResourceTableTwo.resourceIdB, ResourceTableTwo.resourceIdC, ResourceTableTwo.resourceIdD, ResourceTableTwo.resourceIdLowerB, ResourceTableTwo.resourceIdLowerC, ResourceTableTwo.resourceIdLowerD, ResourceTableTwo.resourceIdLowerE, ResourceTableTwo.resourceIdLowerF, ResourceTableTwo.resourceIdLowerG, ResourceTableTwo.resourceIdLowerH, ResourceTableTwo.resourceIdLowerI, ResourceTableTwo.resourceIdLowerJ, ResourceTableTwo.resourceIdLowerK, ResourceTableTwo.resourceIdLowerM, ResourceTableTwo.resourceIdLowerN, ResourceTableTwo.resourceIdLowerO, ResourceTableTwo.resourceIdLowerP, ResourceTableTwo.resourceIdLowerQ, ResourceTableTwo.resourceIdLowerR, ResourceTableTwo.resourceIdLowerS, ResourceTableTwo.resourceIdLowerT, ResourceTableTwo.resourceIdLowerU, ResourceTableTwo.resourceIdLowerV, ResourceTableTwo.resourceIdLowerX};
        // 30 entries, with the same positional rule as headerIds.
        toolIds = new int[]{ResourceTableTwo.resourceIdS, ResourceTableTwo.resourceIdLowerD0, ResourceTableTwo.resourceIdLowerO0, ResourceTableTwo.resourceIdLowerQ0, ResourceTableTwo.resourceIdLowerR0, ResourceTableTwo.resourceIdLowerS0, ResourceTableTwo.resourceIdLowerT0, ResourceTableTwo.resourceIdLowerU0, ResourceTableTwo.resourceIdLowerV0, ResourceTableTwo.resourceIdT, ResourceTableTwo.resourceIdU, ResourceTableTwo.resourceIdV, ResourceTableTwo.resourceIdW, ResourceTableTwo.resourceIdX, ResourceTableTwo.resourceIdY, ResourceTableTwo.resourceIdZ, ResourceTableTwo.resourceIdLowerA0, ResourceTableTwo.resourceIdLowerB0, ResourceTableTwo.resourceIdLowerC0, ResourceTableTwo.resourceIdLowerE0, ResourceTableTwo.resourceIdLowerF0, ResourceTableTwo.resourceIdLowerG0, ResourceTableTwo.resourceIdLowerH0, ResourceTableTwo.resourceIdLowerI0, ResourceTableTwo.resourceIdLowerJ0, ResourceTableTwo.resourceIdLowerK0, ResourceTableTwo.resourceIdLowerL0, ResourceTableTwo.resourceIdLowerM0, ResourceTableTwo.resourceIdLowerN0, ResourceTableTwo.resourceIdLowerP0};
        // Keep this array in the same order as toolIds.
        toolIdsBoxed = new Integer[]{ResourceTableTwo.resourceIdS, ResourceTableTwo.resourceIdLowerD0, ResourceTableTwo.resourceIdLowerO0, ResourceTableTwo.resourceIdLowerQ0, ResourceTableTwo.resourceIdLowerR0, ResourceTableTwo.resourceIdLowerS0, ResourceTableTwo.resourceIdLowerT0, ResourceTableTwo.resourceIdLowerU0, ResourceTableTwo.resourceIdLowerV0, ResourceTableTwo.resourceIdT, ResourceTableTwo.resourceIdU, ResourceTableTwo.resourceIdV, ResourceTableTwo.resourceIdW, ResourceTableTwo.resourceIdX, ResourceTableTwo.resourceIdY, ResourceTableTwo.resourceIdZ, ResourceTableTwo.resourceIdLowerA0, ResourceTableTwo.resourceIdLowerB0, ResourceTableTwo.resourceIdLowerC0, ResourceTableTwo.resourceIdLowerE0, ResourceTableTwo.resourceIdLowerF0, ResourceTableTwo.resourceIdLowerG0, ResourceTableTwo.resourceIdLowerH0, ResourceTableTwo.resourceIdLowerI0, ResourceTableTwo.resourceIdLowerJ0, ResourceTableTwo.resourceIdLowerK0, ResourceTableTwo.resourceIdLowerL0, ResourceTableTwo.resourceIdLowerM0, ResourceTableTwo.resourceIdLowerN0, ResourceTableTwo.resourceIdLowerP0};
        // 20 entries. A position here selects an entry by index, so reordering changes what that
        // index picks.
        itemIds = new int[]{ResourceTableTwo.resourceIdLowerY0, ResourceTableTwo.resourceIdJ0, ResourceTableTwo.resourceIdL0, ResourceTableTwo.resourceIdM0, ResourceTableTwo.resourceIdN0, ResourceTableTwo.resourceIdO0, ResourceTableTwo.resourceIdP0, ResourceTableTwo.resourceIdQ0, ResourceTableTwo.resourceIdR0, ResourceTableTwo.resourceIdLowerZ0, ResourceTableTwo.resourceIdA0, ResourceTableTwo.resourceIdB0, ResourceTableTwo.resourceIdC0, ResourceTableTwo.resourceIdD0, ResourceTableTwo.resourceIdE0, ResourceTableTwo.resourceIdF0, ResourceTableTwo.resourceIdG0, ResourceTableTwo.resourceIdH0, ResourceTableTwo.resourceIdI0, ResourceTableTwo.resourceIdK0};
        // 39 entries; as with the arrays above, the order sets the index of each entry.
        swatchIds = new int[]{ResourceTableTwo.resourceIdX0, ResourceTableTwo.resourceIdLowerI1, ResourceTableTwo.resourceIdLowerT1, ResourceTableTwo.resourceIdE1, ResourceTableTwo.resourceIdF1, ResourceTableTwo.resourceIdG1, ResourceTableTwo.resourceIdH1, ResourceTableTwo.resourceIdI1, ResourceTableTwo.resourceIdJ1, ResourceTableTwo.resourceIdY0, ResourceTableTwo.resourceIdZ0, ResourceTableTwo.resourceIdLowerA1, ResourceTableTwo.resourceIdLowerB1, ResourceTableTwo.resourceIdLowerC1, ResourceTableTwo.resourceIdLowerD1, ResourceTableTwo.resourceIdLowerE1, ResourceTableTwo.resourceIdLowerF1, ResourceTableTwo.resourceIdLowerG1, ResourceTableTwo.resourceIdLowerH1, ResourceTableTwo.resourceIdLowerJ1, ResourceTableTwo.resourceIdLowerK1, ResourceTableTwo.resourceIdLowerL1, ResourceTableTwo.resourceIdLowerM1, ResourceTableTwo.resourceIdLowerN1, ResourceTableTwo.resourceIdLowerO1, ResourceTableTwo.resourceIdLowerP1, ResourceTableTwo.resourceIdLowerQ1, ResourceTableTwo.resourceIdLowerR1, ResourceTableTwo.resourceIdLowerS1, ResourceTableTwo.resourceIdLowerU1, ResourceTableTwo.resourceIdLowerV1, ResourceTableTwo.resourceIdLowerW1, ResourceTableTwo.resourceIdLowerX1, ResourceTableTwo.resourceIdLowerY1, ResourceTableTwo.resourceIdLowerZ1, ResourceTableTwo.resourceIdA1, ResourceTableTwo.resourceIdB1, ResourceTableTwo.resourceIdC1, ResourceTableTwo.resourceIdD1};
    }

    public IdArrays() {
    }
}
