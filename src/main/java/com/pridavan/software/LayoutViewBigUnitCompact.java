/*
 * Inherits all of LayoutViewBigUnit's behavior unchanged and adds no members of its own.
 */
package com.pridavan.software;

public class LayoutViewBigUnitCompact extends LayoutViewBigUnit {

}
