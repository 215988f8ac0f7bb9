#!/usr/bin/env python3
"""Placeholder art for the game: every region is one solid rectangle (a darker 1-pixel rim shows its
edge), so screens show where each image is and tell things apart by colour.

    python3 assets-src/art.py      (from the checkout root) writes every atlas and its page.

An atlas `assets/<path>.atlas` is made from the fragment files `assets-src/atlas/<path>/*.txt`, read in
name order. One region a line: `name width height RRGGBBAA [split l,r,t,b]`; `#` starts a comment.
Also: `spine <path.json> <w> <h> RRGGBBAA anim...` lines in `assets-src/spine.txt` write a
one-attachment skeleton with those (empty) animations and its atlas, `wav <path>` lines in
`assets-src/sounds.txt` write a short silent sound, and `particle <path.pe> RRGGBB [continuous]` lines in
`assets-src/particles.txt` write a one-emitter effect of small dots in that tint (image p.png beside it).
"""
import json, os, struct, sys, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(os.path.dirname(HERE), 'assets')


def color(text):
    return tuple(int(text[i:i + 2], 16) for i in (0, 2, 4, 6))

# 5x7 capitals and digits for words drawn into button regions: 7 rows of 5 bits each.
GLYPHS = {
    'A': '0E 11 11 1F 11 11 11', 'B': '1E 11 11 1E 11 11 1E', 'C': '0E 11 10 10 10 11 0E', 'D': '1E 11 11 11 11 11 1E',
    'E': '1F 10 10 1E 10 10 1F', 'F': '1F 10 10 1E 10 10 10', 'G': '0E 11 10 17 11 11 0F', 'H': '11 11 11 1F 11 11 11',
    'I': '0E 04 04 04 04 04 0E', 'J': '07 02 02 02 02 12 0C', 'K': '11 12 14 18 14 12 11', 'L': '10 10 10 10 10 10 1F',
    'M': '11 1B 15 15 11 11 11', 'N': '11 11 19 15 13 11 11', 'O': '0E 11 11 11 11 11 0E', 'P': '1E 11 11 1E 10 10 10',
    'Q': '0E 11 11 11 15 12 0D', 'R': '1E 11 11 1E 14 12 11', 'S': '0F 10 10 0E 01 01 1E', 'T': '1F 04 04 04 04 04 04',
    'U': '11 11 11 11 11 11 0E', 'V': '11 11 11 11 11 0A 04', 'W': '11 11 11 15 15 15 0A', 'X': '11 11 0A 04 0A 11 11',
    'Y': '11 11 0A 04 04 04 04', 'Z': '1F 01 02 04 08 10 1F', '0': '0E 11 13 15 19 11 0E', '1': '04 0C 04 04 04 04 0E',
    '2': '0E 11 01 02 04 08 1F', '3': '1F 02 04 02 01 11 0E', '4': '02 06 0A 12 1F 02 02', '5': '1F 10 1E 01 01 11 0E',
    '6': '06 08 10 1E 11 11 0E', '7': '1F 01 02 04 08 08 08', '8': '0E 11 11 0E 11 11 0E', '9': '0E 11 11 0F 01 02 0C',
    ' ': '00 00 00 00 00 00 00'}


def word_pixels(word, w, h):
    """The set of (x, y) inside a w x h region that the word's letters cover, centred."""
    word = word.upper()
    x0, y0 = (w - 6 * len(word) + 1) // 2, (h - 7) // 2
    cover = set()
    for i, ch in enumerate(word):
        for row, bits in enumerate(GLYPHS[ch].split()):
            for col in range(5):
                if int(bits, 16) & (16 >> col):
                    cover.add((x0 + 6 * i + col, y0 + row))
    return cover


def write(path, data):
    full = os.path.join(ASSETS, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb' if isinstance(data, bytes) else 'w') as f:
        f.write(data)


def png(path, w, h, pixel):
    rows = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    write(path, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
          + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def atlas(path, regions):
    """regions: (name, w, h, rgba, split or None, word or None); rows are packed on one page named like the atlas."""
    x = y = row = 0
    placed = []
    for name, w, h, rgba, split, word in regions:
        if x + w > 1024:
            x, y, row = 0, y + row + 1, 0
        placed.append((name, x, y, w, h, rgba, split, word))
        x, row = x + w + 1, max(row, h)
    width = max((p[1] + p[3] for p in placed), default=1)
    height = y + row
    cells = {}
    for name, x0, y0, w, h, rgba, split, word in placed:
        rim = tuple(max(0, v - 70) for v in rgba[:3]) + rgba[3:]
        ink = (20, 20, 20, 255) if sum(rgba[:3]) > 450 else (255, 255, 255, 255)
        letters = word_pixels(word, w, h) if word else ()
        for yy in range(h):
            for xx in range(w):
                edge = w > 4 and h > 4 and (xx in (0, w - 1) or yy in (0, h - 1))
                cells[(x0 + xx, y0 + yy)] = ink if (xx, yy) in letters else rim if edge else rgba
    page = os.path.basename(path)[:-len('.atlas')] + '.png'
    png(os.path.join(os.path.dirname(path), page), width, height, lambda px, py: cells.get((px, py), (0, 0, 0, 0)))
    out = ['', page, 'size: %d,%d' % (width, height), 'format: RGBA8888', 'filter: Linear,Linear', 'repeat: none']
    for name, x0, y0, w, h, rgba, split, word in placed:
        out += [name, '  rotate: false', '  xy: %d, %d' % (x0, y0), '  size: %d, %d' % (w, h)]
        if split:
            out.append('  split: ' + ', '.join(split.split(',')))
        out += ['  orig: %d, %d' % (w, h), '  offset: 0, 0', '  index: -1']
    write(path, '\n'.join(out) + '\n')


def lines(path):
    if not os.path.exists(path):
        return []
    with open(path) as f:
        return [l.split('#')[0].split() for l in f if l.split('#')[0].strip()]


def build():
    root = os.path.join(HERE, 'atlas')
    for folder, dirs, files in sorted(os.walk(root)):
        parts = [f for f in sorted(files) if f.endswith('.txt')]
        if not parts:
            continue
        regions = {}
        for part in parts:
            for words in lines(os.path.join(folder, part)):
                options = dict(zip(words[4::2], words[5::2]))
                regions[words[0]] = (words[0], int(words[1]), int(words[2]), color(words[3]), options.get('split'),
                                     options.get('text', '').replace('_', ' ') or None)
        atlas(os.path.relpath(folder, root) + '.atlas', list(regions.values()))
    for words in lines(os.path.join(HERE, 'spine.txt')):
        path, w, h, rgba, anims = words[1], int(words[2]), int(words[3]), words[4], words[5:]
        name = os.path.basename(path)[:-len('.json')]
        write(path, json.dumps({'skeleton': {'spine': '3.5.51', 'width': w, 'height': h}, 'bones': [{'name': 'root'}],
                                'slots': [{'name': 'body', 'bone': 'root', 'attachment': name}],
                                'skins': {'default': {'body': {name: {'y': h / 2, 'width': w, 'height': h}}}},
                                'animations': {a: {} for a in anims}}, separators=(',', ':')))
        atlas(path[:-len('.json')] + '.atlas', [(name, w, h, color(rgba), None, None)])
    for words in lines(os.path.join(HERE, 'sounds.txt')):
        data = b'\0\0' * 800
        write(words[1], b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt '
              + struct.pack('<IHHIIHH', 16, 1, 1, 22050, 44100, 2, 16) + b'data' + struct.pack('<I', len(data)) + data)

    for words in lines(os.path.join(HERE, 'particles.txt')):
        path, rgb = words[1], color(words[2] + 'FF')
        continuous = 'continuous' in words[3:]
        write(path, PARTICLE % {'name': os.path.basename(path)[:-len('.pe')], 'duration': '1000.0' if continuous else '300.0',
                                'r': rgb[0] / 255, 'g': rgb[1] / 255, 'b': rgb[2] / 255, 'continuous': str(continuous).lower()})
        png(os.path.join(os.path.dirname(path), 'p.png'), 8, 8, lambda x, y: (255, 255, 255, 255))


PARTICLE = '%(name)s\n- Delay -\nactive: false\n- Duration - \nlowMin: %(duration)s\nlowMax: %(duration)s\n- Count - \nmin: 0\nmax: 20\n- Emission - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 10.0\nhighMax: 10.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Life - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 400.0\nhighMax: 400.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\nindependent: false\n- Life Offset - \nactive: false\nindependent: false\n- X Offset - \nactive: false\n- Y Offset - \nactive: false\n- Spawn Shape - \nshape: point\n- Spawn Width - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 0.0\nhighMax: 0.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Spawn Height - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 0.0\nhighMax: 0.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- X Scale - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 16.0\nhighMax: 16.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Y Scale - \nactive: false\n- Velocity - \nactive: true\nlowMin: 0.0\nlowMax: 0.0\nhighMin: 60.0\nhighMax: 60.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Angle - \nactive: true\nlowMin: 0.0\nlowMax: 0.0\nhighMin: 0.0\nhighMax: 360.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Rotation - \nactive: false\n- Wind - \nactive: false\n- Gravity - \nactive: false\n- Tint - \ncolorsCount: 3\ncolors0: %(r)s\ncolors1: %(g)s\ncolors2: %(b)s\ntimelineCount: 1\ntimeline0: 0.0\n- Transparency - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 1.0\nhighMax: 1.0\nrelative: false\nscalingCount: 2\nscaling0: 1.0\nscaling1: 0.0\ntimelineCount: 2\ntimeline0: 0.0\ntimeline1: 1.0\n- Options - \nattached: false\ncontinuous: %(continuous)s\naligned: false\nadditive: true\nbehind: false\npremultipliedAlpha: false\nspriteMode: single\n- Image Paths -\np.png\n\n'


if __name__ == '__main__':
    build()
