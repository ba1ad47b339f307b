/*
 * Paints treemap nodes in one or two passes and moves leaf shapes to show a height value.
 * getPasses asks for a second pass only when the height field is valid and numeric or temporal. On
 * later passes getOrder returns only the leaves, sorted by the diagonal position of their screen
 * shapes. getRenderedShape shifts rectangular leaf shapes up and left in proportion to their
 * normalized height value. paintBackground and paintLabel both paint into that shifted shape, and
 * only when index equals pass minus one. Background images and icons are stamped through a
 * per-instance CellRendererPane using a static panel and label that all instances share.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

abstract class AbstractTreeMapRendering<N> implements Rendering<N> {
	private final Color baseColor = new Color(177, 218, 227);

	private final CellRendererPane rendererPane;
	/**
	 * All instances share this panel, so its image is replaced by setImage just before each stamp
	 * and stays set afterwards.
	 */
	private static final BackgroundImagePanel imagePanel = new BackgroundImagePanel();

	private static final JLabel iconLabel = new JLabel();

	static {
		// An alpha of 0.1 draws background images at ten percent opacity over whatever is already
		// painted.
		imagePanel.setAlpha(0.1f);
		imagePanel.setOpaque(false);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	{
		// The instance initializer gives each rendering its own pane, and every background
		// component is stamped through it.
		rendererPane = new CellRendererPane();
	}

	@Override
	public int getPasses( TreeMapModel<N> model ) {
		TreeMapField heightField = model.getSettings().getHeightTreeMapField();
		boolean valid = heightField.isValid();
		if( valid ) {
			valid = TypeUtils.isNumericType( heightField.getType() );
			if( valid )
				return 2;
			else {
				valid = TypeUtils.isTemporalType( heightField.getType() );
				if( valid )
					return 2;
				else
					return 1;
			}
		}
		else
			return 1;
	}

	@Override
	public Iterable<N> getOrder( final TreeMapView<N> view, N node, int pass ) {
		switch( pass ) {
			// Pass 0 uses the model's preorder enumeration as it is, so parents come before their
			// children.
			case 0:
				return view.getModel().preorderEnumeration( node );
			// Any later pass keeps only leaves and sorts them ascending by centre x plus centre y.
			// Leaves nearer the top-left are painted first and lower-right ones are painted over
			// them. For example, centre (10,10) has sum 20 and sorts before (30,5) with sum 35.
			default:
				List<N> order = new ArrayList<N>();
				for( N n : view.getModel().preorderEnumeration( node ) ) {
					boolean leaf = view.getModel().isLeaf( n );
					if( leaf ) {
						order.add( n );
					}
				}

				Collections.sort( order, new Comparator<N>() {
					@Override
					public int compare( N o1, N o2 ) {
						Shape shape1 = view.getScreenShape( o1 );
						Shape shape2 = view.getScreenShape( o2 );
						if( shape1 != null ) {
							if( shape2 != null ) {
								// With a dimension, each coordinate is divided by that extent.
								// With 200x100, centre (50,50) gives 0.25+0.5=0.75, while (100,20)
								// gives 0.5+0.2=0.7 and so sorts first.
								Dimension size = view.getModel().getSettings().getDimension();
								if( size == null ) {
									return Double.compare( shape1.getBounds2D().getCenterX() + shape1.getBounds2D().getCenterY(),
									                        shape2.getBounds2D().getCenterX() + shape2.getBounds2D().getCenterY() );
								}
								else {
									double sizewidth = size.getWidth();
									double sizeheight = size.getHeight();
									return Double.compare( shape1.getBounds2D().getCenterX() / sizewidth + shape1.getBounds2D().getCenterY() / sizeheight,
									                        shape2.getBounds2D().getCenterX() / sizewidth + shape2.getBounds2D().getCenterY() / sizeheight );
								}
							}
							else {
								// A leaf without a screen shape sorts before every leaf that has
								// one, and two shapeless leaves compare equal.
								return 1;
							}
						}
						else if( shape2 != null ) {
							return -1;
						}
						else {
							return 0;
						}
					}
				} );
				return order;
		}
	}

	/**
	 * Draws its image scaled by one factor to fit its current size, anchored at the top-left, with
	 * an alpha composite over the panel's own painting.
	 */
	static private class BackgroundImagePanel extends JPanel {
		private BufferedImage image;
		private float alpha = 1f;

		public BackgroundImagePanel() {
		}

		@Override
		protected void paintComponent( Graphics g ) {
			super.paintComponent( g );
			if( image != null ) {
				Graphics2D g2d = (Graphics2D) g;

				Dimension preferredSize = getSize();
				// Taking the smaller scale keeps the aspect ratio. For example, a 200x100 panel
				// and a 400x100 image give min(0.5, 1.0)=0.5, so the image is drawn at 200x50.
				double ratio = Math.min( preferredSize.getWidth() / image.getWidth( this ),
				                         preferredSize.getHeight() / image.getHeight( this ) );
				g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
				g2d.drawImage( image, 0, 0, (int) ( image.getWidth( this ) * ratio ), (int) ( image.getHeight( this ) * ratio ), this );
			}
		}

		public void setImage( BufferedImage image ) {
			this.image = image;
		}

		public void setAlpha( float alpha ) {
			this.alpha = alpha;
		}
	}

	/**
	 * Computes the shape at which the node is rendered. For leaf nodes with a
	 * numeric or temporal height value, a rectangular layout shape is shifted
	 * diagonally in proportion to the node's height value once the settings
	 * have a dimension; otherwise the layout shape is returned unchanged.
	 *
	 * @param node          node to be rendered
	 * @param layoutedShape shape of the layout
	 * @return shape at which the node is painted
	 */
	@Override
	public Shape getRenderedShape( TreeMapView<N> view, TreeMapModel<N> model, N node, Shape layoutedShape ) {
		TreeMapField heightField = model.getSettings().getHeightTreeMapField();
		if( !model.isLeaf( node ) || !heightField.isValid() ||
				!( TypeUtils.isNumericType( heightField.getType() ) || TypeUtils.isTemporalType( heightField.getType() ) ) )
			return layoutedShape;
		else {
			// If min, max or the node's value is null, the shape is returned unshifted.
			Double min = model.getNumericMin( heightField );
			Double max = model.getNumericMax( heightField );
			Object value = model.getValueAt( node, heightField.getIndex() );
			if( value != null && max != null && min != null ) {
				// A value that is neither a Number nor a Date keeps 0.0. A Date counts by its
				// millisecond time.
				double actValue = 0.0;
				if( value instanceof Number )
					actValue = ( (Number) value ).doubleValue();
				else if( value instanceof Date )
					actValue = ( (Date) value ).getTime();

				double width = max - min;
				// Normalized distance of the value from min, so values inside the range map to
				// 0..1. With min 0, max 50 and value 25, ratio is 0.5.
				double ratio = Math.abs( ( actValue - min ) / width );

				Shape result = layoutedShape;
				if( layoutedShape instanceof Rectangle && model.getSettings().getDimension() != null ) {
					// The clone keeps the caller's layout rectangle unchanged.
					Rectangle shifted = (Rectangle) ( (Rectangle) layoutedShape ).clone();
					// The negative offset moves the shape up and left by the same amount on both
					// axes. With zoom 1, maximum height 0.1, dimension 400x300 and ratio 0.5, the
					// offset is (int)(-0.1*300*0.5) = -15.
					int offset = (int) ( view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min( model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight() ) * ratio );
					shifted.translate( offset, offset );
					result = shifted;
				}
				return result;
			}
			return layoutedShape;
		}
	}

	/**
	 * Paints the background value of a leaf node. Images and icons are painted
	 * into the bounds of the rendered shape; other values are painted as a
	 * label whose font size is adapted to the bounds.
	 *
	 * @param g        graphics to paint on
	 * @param view     view that is being painted
	 * @param node     node that currently is being painted
	 * @param bounding layout shape of the node
	 * @see #getRenderedShape(TreeMapView, TreeMapModel, Object, Shape)
	 */
	@Override
	public void paintBackground( Graphics2D g, TreeMapView<N> view, N node, int index, int pass, Rectangle bounds, Shape bounding ) {
		if( index == pass - 1 ) {
			TreeMapModel<N> model = view.getModel();
			Shape shape = getRenderedShape( view, model, node, bounding );
			// The passed bounds are replaced by those of the shifted shape, so the background
			// follows the height offset.
			bounds = shape.getBounds();
			Shape clip = g.getClip();
			// The clip is narrowed to the rendered shape so nothing spills outside it, and the
			// saved clip is restored at the end.
			g.clip( shape );
			{
				TreeMapField backgroundField = model.getSettings().getBackgroundTreeMapField();
				// Only leaves are painted, and only when both sides are at least 2 pixels.
				if( model.isLeaf( node ) && backgroundField.isValid() && ( bounds.width > 1 ) && ( bounds.height > 1 ) ) {
					if( BufferedImage.class.isAssignableFrom( backgroundField.getType() ) ) {
						imagePanel.setImage( (BufferedImage) model.getValueAt( node, backgroundField.getIndex() ) );
						rendererPane.paintComponent( g, imagePanel, view, bounds );
					}
					else if( Icon.class.isAssignableFrom( backgroundField.getType() ) ) {
						iconLabel.setIcon( (Icon) model.getValueAt( node, backgroundField.getIndex() ) );
						// The shared label may carry text from elsewhere, so it is cleared to show
						// the icon alone.
						iconLabel.setText( null );
						rendererPane.paintComponent( g, iconLabel, view, bounds );
					}
					else {
						// obtain font height to decide what is to be done
						Font font = view.getModel().getSettings().getFieldSettings( backgroundField ).getLabelingFont();
						// Text is painted only when the width is over 5 and the height fits at
						// least one line of the base font size.
						if( ( bounds.width > 5 ) &&
								( bounds.height >= font.getSize2D() ) ) {
							JComponent renderer = view.getLabelRenderer().getTreeMapLabelRendererComponent( view, backgroundField, node, new Dimension( bounds.width, bounds.height ) );
							if( renderer instanceof JLabel ) {
								if( view.getModel().getSettings().getFieldSettings( backgroundField )
										.getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap )
									( (JLabel) renderer ).setHorizontalAlignment( SwingConstants.LEFT );
							}
							renderer.setFont( font );
							renderer.setForeground( view.getModel().getSettings().getFieldSettings( backgroundField ).getLabelingForeground() );
							renderer.setBackground( view.getModel().getSettings().getFieldSettings( backgroundField ).getLabelingEffectColor() );

							Dimension preferredSize = renderer.getPreferredSize();
							// The font is scaled by the room the label has. With bounds 100x40,
							// preferred size 50x10 and font 12, the multiple is min(2, 4)=2,
							// giving 24.
							float multiple = Math.min( (float) bounds.getWidth() / (float) preferredSize.getWidth(),
							                           (float) bounds.getHeight() / (float) preferredSize.getHeight() );
							multiple *= font.getSize2D();
							float newSize = multiple;

							// Outside word-wrap mode the font never shrinks below the configured
							// size. Only word-wrap can go smaller.
							if( view.getModel().getSettings().getFieldSettings( backgroundField )
									.getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap )
								newSize = Math.max( font.getSize2D(), multiple );

							int labelWidth;
							int labelHeight;

							// If the size drops below a quarter of the base font, nothing is
							// painted. For font 12 that limit is 3.
							if( newSize >= font.getSize2D() / 4f ) {
								font = font.deriveFont( newSize );
								renderer.setFont( font );
								if( view.getModel().getSettings().getFieldSettings( backgroundField )
										.getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap ) {
									// grow the font until the label stops growing or no longer fits
									Dimension lastPrefferredSize = new Dimension( 0, 0 );
									float lastValid = newSize;
									// Each step grows the font by 20%. The loop stops when the
									// preferred width no longer grows or when the label reaches
									// the bounds. The size from before the last step is kept, so
									// 24 that grew to 28.8 and overflowed goes back to 24.
									while( true ) {
										lastValid = newSize;
										newSize *= 1.2f;
										font = font.deriveFont( newSize );
										renderer.setFont( font );
										Dimension prefSize = renderer.getPreferredSize();
										if( lastPrefferredSize.width >= prefSize.width )
											break;
										lastPrefferredSize = prefSize;
										if( prefSize.height >= bounds.height || prefSize.width >= bounds.width )
											break;
									}
									newSize = lastValid;
									font = font.deriveFont( newSize );
									renderer.setFont( font );
								}
								Dimension size = renderer.getPreferredSize();

								int y = 0;
								switch( view.getLabelRenderer().getVerticalAlignment( node ) ) {
									case SwingConstants.TOP:
										y = bounds.y;
										break;
									case SwingConstants.BOTTOM:
										// When the label is taller than the bounds, bottom and
										// centre alignment both fall back to the top edge.
										y = bounds.height > size.height ? bounds.y + ( bounds.height - size.height ) : bounds.y;
										break;
									case SwingConstants.CENTER:
										y = bounds.height > size.height ? bounds.y + ( bounds.height - size.height ) / 2 : bounds.y;
										break;
								}

								if( view.getModel().getSettings().getFieldSettings( backgroundField )
										.getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap ) {
									// Outside word-wrap the label spans the full width so that
									// alignment applies across the cell. Word-wrap uses its
									// preferred width.
									labelWidth = bounds.width;
									labelHeight = size.height;
								}
								else {
									labelWidth = size.width;
									labelHeight = size.height;
								}

								rendererPane.paintComponent( g, renderer, view,
								                             bounds.x,
								                             y,
								                             labelWidth,
								                             labelHeight );
							}
						}
					}
				}
			}
			g.setClip( clip );
		}
	}

	//
	// Label Painting
	//

	/**
	 * Paints the label of the node. Rectangular rendered shapes use their
	 * bounds; for other shapes the label is painted into a centered rectangle
	 * of half their width and height.
	 *
	 * @param g        graphics to paint on
	 * @param view     view that is being painted
	 * @param node     node that currently is being painted
	 * @param bounding layout shape of the node
	 */
	@Override
	public void paintLabel( Graphics2D g, final TreeMapView<N> view, N node, int index, int pass, Rectangle bounds, Shape bounding ) {
		// Uses the same last-pass guard and shifted shape as paintBackground, so labels sit on the
		// shapes that were painted.
		if( index == pass - 1 ) {
			TreeMapModel<N> model = view.getModel();
			Shape shape = getRenderedShape( view, model, node, bounding );
			bounds = shape.getBounds();
			Shape clip = g.getClip();
			g.clip( shape );
			{
				final int halfWidth;
				final int halfHeight;
				if( shape instanceof Rectangle ) {
					// The labeling comes from the field settings of the node's group-by field.
					model.getSettings().getFieldSettings( model.getGroupByField( node ) ).getLabeling().paintLeaf( g, bounds, node, view );
				}
				else {
					// A non-rectangular shape gets a centred box of half its size. Bounds at x=0
					// with width 100 give a box from 25 to 75.
					halfWidth = bounds.width / 2;
					halfHeight = bounds.height / 2;
					Rectangle labelbounds = new Rectangle( bounds.x + halfWidth / 2, bounds.y + halfHeight / 2, halfWidth, halfHeight );
					model.getSettings().getFieldSettings( model.getGroupByField( node ) ).getLabeling().paintLeaf( g, labelbounds, node, view );
				}
			}
			g.setClip( clip );
		}
	}

}
