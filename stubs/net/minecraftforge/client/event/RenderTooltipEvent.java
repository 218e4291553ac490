// Stand-in of Forge's RenderTooltipEvent (Forge 47): the tooltip colours handlers may change.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderTooltipEvent extends Event {
    public static class Color extends RenderTooltipEvent {
        /**
         * Background end and border end have setters but no getters here, unlike Forge's event,
         * which has getBackgroundEnd and getBorderEnd.
         */
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        public Color(int background, int borderStart, int borderEnd) {
            this.backgroundStart = this.backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBackgroundStart() { return backgroundStart; }
        public int getBorderStart() { return borderStart; }
        public void setBackgroundStart(int color) { backgroundStart = color; }
        public void setBackgroundEnd(int color) { backgroundEnd = color; }
        public void setBorderStart(int color) { borderStart = color; }
        public void setBorderEnd(int color) { borderEnd = color; }
    }
}
