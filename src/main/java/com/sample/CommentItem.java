package com.sample;

import java.io.Serializable;

/**
 * One comment on a merchant; Merchant keeps a list of them.
 */
public class CommentItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
