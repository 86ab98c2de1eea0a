/*
 * Names four blocks as constants FIRST through FOURTH, with ordinals 0 to 3.
 */
package minecraft.com.minecraftcatalog.enumerations;

public enum HomeTypeBlock {
    FIRST,
    SECOND,
    THIRD,
    FOURTH;
}
