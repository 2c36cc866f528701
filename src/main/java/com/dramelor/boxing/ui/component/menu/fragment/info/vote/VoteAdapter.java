/*
 * Declares no fields or methods, so it carries no data.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

public class VoteAdapter
{
}
