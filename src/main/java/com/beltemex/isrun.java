/*
 * Declares another empty public class that holds no state or behaviour.
 */
package com.beltemex;

public class isrun
{
}
