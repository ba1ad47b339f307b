/*
 * Builds tree-map models over small tables and paints a TreeMapView into a 200 x 100 image. It
 * checks leaf rectangles in proportion to size, leaf labels, two-pass painting that shifts raised
 * leaves by their height, and background images and strings behind leaves. It also checks the
 * screen order of leaves in the second pass.
 */
package com.jidesoft.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TreeMapViewTest {
	/** A model over the rows, grouped by column 0; column 1 sizes the leaves. */
	private static DefaultTreeMapModel model( Object[][] rows, final Class<?>... types ) {
		// The column names are null; the overridden getColumnClass supplies the column types
		// instead.
		DefaultTreeMapModel model = new DefaultTreeMapModel( new DefaultTableModel( rows, new Object[types.length] ) {
			@Override
			public Class<?> getColumnClass( int column ) {
				return types[column];
			}
		}, 0 );
		model.getSettings().setSizeTreeMapField( model.getTreeMapField( 1 ) );
		return model;
	}

	private static BufferedImage paint( TreeMapView<DefaultMutableTreeNode> view ) {
		BufferedImage image = new BufferedImage( 200, 100, BufferedImage.TYPE_INT_RGB );
		view.setSize( 200, 100 );
		view.paint( image.createGraphics() );
		return image;
	}

	/**
	 * The scan starts one pixel in from the left and top edges and runs to the last pixel inside
	 * the right and bottom edges.
	 */
	private static int count( BufferedImage image, Rectangle area, Color color ) {
		int count = 0;
		for( int x = area.x + 1; x < area.x + area.width; x++ )
			for( int y = area.y + 1; y < area.y + area.height; y++ )
				if( image.getRGB( x, y ) == color.getRGB() )
					count++;
		return count;
	}

	@Test
	public void leavesGetRectanglesInProportionToTheirSizeAndTheirLabel() {
		DefaultTreeMapModel model = model( new Object[][] { { "a", 1.0 }, { "b", 3.0 }, { "c", 4.0 } }, String.class, Double.class );
		TreeMapView<DefaultMutableTreeNode> view = new TreeMapView<DefaultMutableTreeNode>( model );
		BufferedImage image = paint( view );
		// Sizes 1, 3 and 4 of a total of 8 split the 200-pixel width into 25, 75 and 100, each a
		// full 100 pixels high.
		Rectangle[] expected = { new Rectangle( 0, 0, 25, 100 ), new Rectangle( 25, 0, 75, 100 ), new Rectangle( 100, 0, 100, 100 ) };
		int i = 0;
		for( DefaultMutableTreeNode node : model.preorderEnumeration( model.getRoot() ) ) {
			if( model.isLeaf( node ) ) {
				Rectangle bounds = view.getScreenShape( node ).getBounds();
				assertEquals( expected[i], bounds );
				// Black pixels inside a rectangle show that its label was drawn.
				assertTrue( "label of " + model.getValueAt( node, 0 ), count( image, bounds, Color.BLACK ) > 0 );
				i++;
			}
		}
		// Exactly three leaves were met in preorder.
		assertEquals( 3, i );
	}

	@Test
	public void numericHeightPaintsTwoPassesWithRaisedLeavesMovedUpLeft() {
		DefaultTreeMapModel model = model( new Object[][] { { "a", 1.0, 0 }, { "b", 1.0, 10 } }, String.class, Double.class, Integer.class );
		// The Integer column 2 becomes the height field, giving a 0 and b 10.
		model.getSettings().setHeightTreeMapField( model.getTreeMapField( 2 ) );
		TreeMapView<DefaultMutableTreeNode> view = new TreeMapView<DefaultMutableTreeNode>( model );
		BufferedImage image = paint( view );
		// Setting a height field gives the rendering two passes.
		assertEquals( 2, new DefaultTreeMapRendering<DefaultMutableTreeNode>().getPasses( model ) );
		// b is the highest: 0.05 of 100 pixels up-left, from (100, 0, 100, 100) to (95, -5, 100, 100)
		int outline = view.getForeground().getRGB();
		// x 95 is b's moved left edge, and y 95 its bottom outline.
		assertEquals( outline, image.getRGB( 95, 50 ) );
		assertEquals( outline, image.getRGB( 150, 95 ) );
		// y 97, just below the moved leaf, shows the view background.
		assertEquals( view.getBackground().getRGB(), image.getRGB( 150, 97 ) );
		// a is the lowest and stays in place
		assertEquals( outline, image.getRGB( 0, 50 ) );
	}

	@Test
	public void aRaisedLeafKeepsItsShapeBeforeTheFirstLayout() {
		DefaultTreeMapModel model = model( new Object[][] { { "a", 1.0, 0 }, { "b", 1.0, 10 } }, String.class, Double.class, Integer.class );
		model.getSettings().setHeightTreeMapField( model.getTreeMapField( 2 ) );
		DefaultMutableTreeNode b = null;
		// The loop ends on the last node in preorder, b's leaf.
		for( DefaultMutableTreeNode node : model.preorderEnumeration( model.getRoot() ) )
			b = node;
		Rectangle shape = new Rectangle( 100, 0, 100, 100 );
		// The view has not been painted, so the given rectangle comes back unchanged even for b,
		// the raised leaf.
		assertEquals( shape, new DefaultTreeMapRendering<DefaultMutableTreeNode>().getRenderedShape( new TreeMapView<DefaultMutableTreeNode>( model ), model, b, shape ) );
	}

	@Test
	public void backgroundImagesAndStringsArePaintedBehindTheLeaf() {
		BufferedImage red = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB );
		Graphics2D g = red.createGraphics();
		g.setColor( Color.RED );
		g.fillRect( 0, 0, 10, 10 );
		DefaultTreeMapModel model = model( new Object[][] { { "a", 1.0, red, "WWWW" } }, String.class, Double.class, BufferedImage.class, String.class );
		TreeMapView<DefaultMutableTreeNode> view = new TreeMapView<DefaultMutableTreeNode>( model );
		Rectangle leaf = new Rectangle( 0, 0, 200, 100 );
		// The black pixel count with the label alone is the baseline.
		int plainText = count( paint( view ), leaf, Color.BLACK );

		model.getSettings().setBackgroundTreeMapField( model.getTreeMapField( 2 ) );
		// red at 10% over the white fill
		Color tinted = new Color( paint( view ).getRGB( 50, 50 ) );
		// A full red channel with green between 200 and 255 matches a light red tint over white.
		assertTrue( tinted.toString(), tinted.getRed() == 255 && tinted.getGreen() < 255 && tinted.getGreen() > 200 );

		model.getSettings().setBackgroundTreeMapField( model.getTreeMapField( 3 ) );
		// Painting the string WWWW behind the leaf more than doubles the black pixels of the label
		// alone.
		assertTrue( count( paint( view ), leaf, Color.BLACK ) > 2 * plainText );
	}

	@Test
	public void leavesOfTheSecondPassComeInScreenOrder() {
		// Group totals 50 and 150 out of 200 give g1 a quarter of the 200-pixel width and g2 the
		// rest.
		DefaultTreeMapModel model = model( new Object[][] { { "g1", 49.0, "a" }, { "g1", 1.0, "b" }, { "g2", 10.0, "c" }, { "g2", 140.0, "d" } },
		                                   String.class, Double.class, String.class );
		TreeMapView<DefaultMutableTreeNode> view = new TreeMapView<DefaultMutableTreeNode>( model );
		paint( view );
		List<String> names = new ArrayList<String>();
		// Leaves are asked for in pass index 1, after a paint has laid them out.
		for( DefaultMutableTreeNode node : new DefaultTreeMapRendering<DefaultMutableTreeNode>().getOrder( view, model.getRoot(), 1 ) )
			names.add( (String) model.getValueAt( node, 2 ) );
		// g1 is a 50x100 column cut into a tall a over a thin b at the bottom; g2 is cut into c, d side by side
		assertEquals( List.of( "a", "c", "b", "d" ), names );
	}
}
