package us.zoom.business.model;

/**
 * What a contact picker is opened with. Each picker's own parameters extend it; the picker screens
 * that read it are not in this tree.
 */
public class SelectContactsParamter {
}
