package com.jidesoft.treemap;

/**
 * The rendering a {@link TreeMapView} paints through.
 */
class DefaultTreeMapRendering<N> extends AbstractTreeMapRendering<N> {
}
