// Stand-in for the RongCloud IM kit (not served): the kit's state: the message item providers
// by message type and the listeners the screens call.
package io.rong.imkit;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new LinkedHashMap<>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationClickListener conversationClickListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    /** Registers the provider for the type its ProviderTag names, replacing any earlier one. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        templates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** The message types that have a provider, in registration order. */
    public List<Class<? extends MessageContent>> getTemplateTypes() {
        return new ArrayList<>(templates.keySet());
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }
}
