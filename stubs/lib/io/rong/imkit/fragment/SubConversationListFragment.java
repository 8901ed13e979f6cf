// Stand-in for RongCloud IMKit's SubConversationListFragment: the same conversation list.
package io.rong.imkit.fragment;

public class SubConversationListFragment extends ConversationListFragment {
}
