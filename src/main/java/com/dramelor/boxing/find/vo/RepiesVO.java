/*
 * Holds a reply count and the list of replies nested inside a comment.
 */
package com.dramelor.boxing.find.vo;

import java.util.ArrayList;

public class RepiesVO {

     public int count;
     public ArrayList<ReplyInnerResult> results;
}
