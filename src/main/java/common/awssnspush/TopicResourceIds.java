/*
 * Two named int constants for topic ARNs and languages, with consecutive values.
 */
package common.awssnspush;

public final class TopicResourceIds {
	public static final int push__topic_arns = 2131427343;
	public static final int push__topic_langs = 2131427344;
}
